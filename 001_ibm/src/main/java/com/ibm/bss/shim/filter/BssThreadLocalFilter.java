package com.ibm.bss.shim.filter;

import com.ibm.bss.shim.BssFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This is a utility filter, used to implicitly initialize and clear thread local variables. It is not necessary to use this filter, but highly
 * suggested when using the mock BSS.
 */
public class BssThreadLocalFilter implements Filter
{
    @Override
    public void doFilter (ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        // Clearing before the chain drops any values left on a pooled thread by an earlier
        // request.
        BssFactory.resetThreadLocals();
        try
        {
            chain.doFilter(request, response);
        } finally
        {
            // The finally block clears again even when the chain throws, so nothing set during
            // this request stays on the thread.
            BssFactory.resetThreadLocals();
        }
    }

    @Override
    public void init (FilterConfig filterConfig) throws ServletException { /* no op */ }

    @Override
    public void destroy() { /* no op */ }
}
