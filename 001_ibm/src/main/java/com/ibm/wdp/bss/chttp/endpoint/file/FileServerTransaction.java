package com.ibm.wdp.bss.chttp.endpoint.file;

import com.ibm.wdp.bss.chttp.db.DB2Mgr;
import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.SavedResponse;
import com.ibm.wdp.bss.chttp.endpoint.SavedResponseHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;

// translation - 
// ':' is not valid in a file name, but message ids may have it.
public class FileServerTransaction implements CHttpServerTransaction {
    private File _rootDir;
    /**
     * Nothing reaches disk until commit. saveResponse only records one pending id and response.
     */
    private String _idToSave;
    private String _responseToSave;

    FileServerTransaction(File rootDir) {
        this._rootDir = rootDir;
    }

    @Override
    public void close() {
    }

    private File getFileFromId(String chttpMessageId) {
        // make chttpMessageId valid file name, kept inside the root directory
        String translated = chttpMessageId.replace(':', '_').replace('/', '_').replace('\\', '_');
        return new File(this._rootDir, translated);
    }
    
    private SavedResponseHolder read(String chttpMessageId) throws IOException {
        SavedResponseHolder saved = null;
        File respFile = getFileFromId(chttpMessageId);
        if (respFile.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(respFile));
                saved = (SavedResponseHolder) ois.readObject();
            } catch (FileNotFoundException fnfe) {
                // don't care
            } catch (ClassNotFoundException e) {
                // this should not happen
                e.printStackTrace();
                throw new IllegalStateException(e);
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException ioe) {
                        ///don't care
                    }
                }
            }
        }
        return saved;
    }
    
    private void save(String chttpMessageId, SavedResponseHolder toSave) throws IOException  {
        File respFile = getFileFromId(chttpMessageId);
        // We have to atomically modify the existing object, so write a temp file.  If we crash, lose this  
        String tempFileName = respFile.getAbsolutePath() + "_temp";
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(tempFileName));
            oos.writeObject(toSave);
        } finally {
            // always close the stream, so we can reopen the file
            try {
                if (oos != null) oos.close();
            } catch (IOException e) {
                //don't care
            }
        }
        File from = new File(tempFileName);
        // The old file is deleted first because File.renameTo may fail when the target exists on
        // some platforms.
        respFile.delete();
        from.renameTo(respFile);
    }

    @Override
    public void commit() throws IOException {
        if (this._idToSave == null) {
            return; // nothing pending: setTombstoned has already written its file
        }
        // the chttp message id is a unique constraint, so check that there is not already a response.
        // we should never get here if there is, since findSavedResponse is checked first
        File respFile = getFileFromId(this._idToSave);
        // An existing file means this id was already committed, and it is never overwritten here.
        if (respFile.exists()) {
            throw new IllegalStateException("Can't save over existing id " + this._idToSave);
        }
        SavedResponseHolder holder = new SavedResponseHolder(this._idToSave, this._responseToSave, /*tombstone time*/null);
        save(this._idToSave, holder);
        // Clearing the pending id lets the same instance save another response, as loadForTest
        // does.
        this._idToSave = null;
        this._responseToSave = null;
    }

    @Override
    public SavedResponse findSavedResponse(String chttpMessageId) throws IOException {
        SavedResponse saved = read(chttpMessageId);
        return saved;
    }

    @Override
    public void rollback() throws SQLException {
        // roll back is also pretty easy
        this._idToSave = null;
        this._responseToSave = null;
    }

    @Override
    public void saveResponse(String chttpMessageId, String response) {
        // Only one response can be pending per transaction until commit or rollback clears it.
        if (this._idToSave != null) {
            throw new IllegalStateException("Did not expect an already saved response..." + this._idToSave); 
        }
        this._idToSave = chttpMessageId;
        this._responseToSave = response;
    }

    @Override
    public void setTombstoned(String chttpMessageId) throws IOException {
        SavedResponseHolder saved = read(chttpMessageId);
        // An id with no file is left alone.
        if (saved != null) {
            // The tombstone record drops the response and is written at once, outside commit and
            // rollback.
            SavedResponseHolder tombstoned = new SavedResponseHolder(chttpMessageId, /*response*/null, DB2Mgr.now());
            save(chttpMessageId, tombstoned);
        }
    }
}
