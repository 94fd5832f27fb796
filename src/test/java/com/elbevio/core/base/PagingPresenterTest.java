/*
 * Checks PagingPresenter's page counter: a fresh presenter is on its first page, and isLastPage
 * compares the pages loaded so far with a total item count.
 */
package com.elbevio.core.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagingPresenterTest {

    @Test
    public void isLastPageTellsWhenTheLoadedPagesCoverTheTotal() {
        PagingPresenter<BaseView> paging = new PagingPresenter<BaseView>() {
        };
        assertTrue(paging.isFirstPage());
        assertFalse(paging.isLastPage(25));
        paging.nextPage();
        paging.nextPage();
        assertFalse(paging.isFirstPage());
        // three pages of 10 cover 25 items but not 31
        assertTrue(paging.isLastPage(25));
        assertFalse(paging.isLastPage(31));
    }
}
