-- The table of the CHTTP response store (ChttpServerResponseTable): one row per message id, its answer until tombstoned.
CREATE SCHEMA db2admin;

CREATE TABLE db2admin.chttp_server_responses (
    id VARCHAR(100) NOT NULL PRIMARY KEY,
    created TIMESTAMP NOT NULL,
    tombstoned TIMESTAMP,
    entry CLOB(1M)
);
