package com.elbevio.core.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagingPresenterTest {

    @Test
    public void hasMoreTellsWhenTheLoadedPagesCoverTheTotal() {
        PagingPresenter<BaseView> paging = new PagingPresenter<BaseView>() {
        };
        assertTrue(paging.isFirstPage());
        assertFalse(paging.hasMore(25));
        paging.nextPage();
        paging.nextPage();
        assertFalse(paging.isFirstPage());
        // three pages of 10 cover 25 items but not 31
        assertTrue(paging.hasMore(25));
        assertFalse(paging.hasMore(31));
    }
}
