package com.ibm.wdp.bss.chttp.endpoint.dummy;

import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.SavedResponse;

/** A transaction that saves nothing: used when chttp is disabled, so every message is processed. */
public class DummyTransaction implements CHttpServerTransaction {

    @Override
    public SavedResponse findSavedResponse(String chttpMessageId) {
        // There is never a saved response, so every message is processed afresh.
        return null;
    }

    /**
     * Nothing is ever stored, so commit, rollback and close have nothing to do.
     */
    @Override
    public void saveResponse(String chttpMessageId, String response) {
    }

    @Override
    public void setTombstoned(String chttpMessageId) {
    }

    @Override
    public void rollback() {
    }

    @Override
    public void commit() {
    }

    @Override
    public void close() {
    }
}
