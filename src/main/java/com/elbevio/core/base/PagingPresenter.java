/*
 * Presenter base that tracks a one-based page number and a page size for paged loads. The size
 * defaults to 10; nextPage advances the page, and isLastPage compares the rows covered so far with
 * a total.
 */
package com.elbevio.core.base;

public abstract class PagingPresenter<T extends BaseView> extends BasePresenter<T> {

    private int pageSize = 10;
    private int pageNumber = 1;

    protected boolean isFirstPage() {
        return pageNumber == 1;
    }

    protected boolean isLastPage(int total) {
        // A page number of zero or less counts as page 1. For example, page 3 of size 10 covers 30
        // rows, so a total of 25 is the last page and a total of 31 is not.
        int count = (pageNumber <= 0 ? 1 : pageNumber) * getPageSize();
        return count >= total;
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    protected void nextPage() {
        pageNumber += 1;
    }

}
