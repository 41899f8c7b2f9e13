/*
 * Wraps another transaction factory and hands out a DummyTransaction when chttp is disabled or no
 * delegate was given. Otherwise startTransaction, setConfig and destroy pass straight through to
 * the delegate. The disabled flag is read from the shared setting "disableCHttp" only in the
 * delegating constructor, and setCHttpDisabled can change it later.
 */
package com.ibm.wdp.bss.chttp.endpoint.dummy;

import com.ibm.config.shared.SharedSettings;
import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransactionFactory;

import javax.servlet.ServletConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DummyTransactionFactory implements CHttpServerTransactionFactory {
    
    private static final Log LOG = LogFactory.getLog(DummyTransactionFactory.class);

    private CHttpServerTransactionFactory factory;
    private boolean chttpDisabled = false;


    public DummyTransactionFactory() {
        setCHttpDisabled(false);
    }

    
    public DummyTransactionFactory(CHttpServerTransactionFactory delegate) {
        this.factory = delegate;
        // parseBoolean is true only for "true" in any case, so a missing property leaves chttp
        // enabled.
        if (Boolean.parseBoolean(SharedSettings.getInstance().getProperty("disableCHttp"))) {
            LOG.info("Disabling chttp functionality");
            setCHttpDisabled(true);
        } else {
            LOG.info("Enabling chttp functionality");
            setCHttpDisabled(false);
        }
    }
    
    public boolean isCHttpDisabled() {
        return this.chttpDisabled;
    }
    
    public void setCHttpDisabled(boolean disabled) {
        this.chttpDisabled = disabled;
    }

    @Override
    public void setConfig(ServletConfig config) {
        // The no-argument constructor leaves no delegate, so configuration and destroy are
        // skipped.
        if (this.factory != null)
            this.factory.setConfig(config);
    }

    @Override
    public void destroy() {
        if (this.factory != null)
            this.factory.destroy();
    }

    @Override
    public CHttpServerTransaction startTransaction() throws Exception {
        // The flag is checked on each call, so changing it affects the next transaction started.
        if (this.isCHttpDisabled() || this.factory == null) {
            return new DummyTransaction();
        }
        return factory.startTransaction();
    }

}
