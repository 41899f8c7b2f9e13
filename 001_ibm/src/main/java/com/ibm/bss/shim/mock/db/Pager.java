package com.ibm.bss.shim.mock.db;

import com.ibm.bss.shim.dto.RequestContext;

/**
 * A convenience class to implement paging
 */
public class Pager
{
    /**
     * The 1-based page number to return (defaults to 1)
     */
    private int pageNumber;
    
    /**
     * The page size, defaults to max int (basically all rows)
     */
    private int pageSize;
    
    /**
     * The (0-based) row to start on
     */
    private int start;
    
    /**
     * The (0-based) row to end before (exclusive)
     */
    private int end;
    
    /**
     * The current (0-based) row
     */
    private int row;
    
    /**
     * Constructor
     * @param context The request context
     */
    public Pager(RequestContext context)
    {
        this.pageNumber = context.optPageNumber(1);
        this.pageSize = context.optPageSize(Integer.MAX_VALUE);
        // For example, page 3 with size 20 gives start 40 and end 60. The defaults (page 1, size
        // Integer.MAX_VALUE) give start 0 and end Integer.MAX_VALUE.
        this.start = (this.pageNumber - 1) * this.pageSize;
        this.end = start + this.pageSize;
        this.row = 0;
    }
    
    /**
     * @return true if the row should be included at its position according to the page requested
     */
    public boolean includeRow()
    {
        // The caller must call nextRow after every row, whether it was included or not.
        return this.row >= this.start && this.row < this.end;
    }
    
    /**
     * Increment the row
     */
    public void nextRow()
    {
        this.row++;
    }
}
