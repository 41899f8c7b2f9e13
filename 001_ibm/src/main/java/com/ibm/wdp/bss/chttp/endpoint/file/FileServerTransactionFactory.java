/*
 * Creates file-backed transactions that share one base directory, holding one file per message id,
 * and adds test helpers. Each startTransaction returns a fresh FileServerTransaction, so pending
 * saves are not shared between requests. setConfig and destroy do nothing.
 */
package com.ibm.wdp.bss.chttp.endpoint.file;

import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransactionFactory;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;

/**
 * This plugin to CHttpJsonEndPointServlet saves the CHttp message id and the Response in a file.
 * Ease of use.  Do not use in production!
 */
public class FileServerTransactionFactory implements CHttpServerTransactionFactory {

    private File _baseDir;

    public FileServerTransactionFactory(File baseDir) {
        this._baseDir = baseDir;
    }
    
    @Override
    public void destroy() {
        // Nothing to destroy here
    }

    @Override
    public void setConfig(ServletConfig config) {
        // Nothing to configure here
    }

    @Override
    public CHttpServerTransaction startTransaction() {
        return new FileServerTransaction(this._baseDir);
    }
    
    /**
     * Deletes the files directly inside the base directory, then the directory itself.
     */
    public void cleanupAfterTest() {
        File[] files = this._baseDir.listFiles();
        for (File file : files) {
            file.delete();
        }
        this._baseDir.delete();
    }
    
    /**
     * Seeds two entries: one already-run response, and one saved and then tombstoned, so its
     * stored response becomes null with a timestamp. Each saveResponse is committed before the
     * next, because a pending id makes saveResponse throw.
     */
    public void loadForTest() {
        try {
            FileServerTransaction trans = new FileServerTransaction(this._baseDir);
            trans.saveResponse("already_run_entry", "{\"Status\":{\"Succeeded\" : true},\"ReqId\":\"already_run_entry\",\"ServiceId\":\"test\"}");
            trans.commit();
            trans.saveResponse("tombstoned_entry", "foo");
            trans.commit();
            // setTombstoned writes at once, with no commit, and only when the entry's file already
            // exists.
            trans.setTombstoned("tombstoned_entry");
        } catch (IOException ioe) {
            throw new IllegalStateException("Should not have failed", ioe);
        }
    }
}
