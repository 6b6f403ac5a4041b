/*
 * Bundles the arguments of one product search page into an immutable value. The constructor fixes
 * all six fields and the getters only read them back, so another page or a changed text needs a
 * new instance.
 */
package com.cybenex.content.viewmodels;

/**
 * One page of a product search (GET product): the page, the kind of item searched (3 for
 * products), the text, the category, the sort and the filter of the list the search started from.
 */
public class ProductSearchRequestModel {
    private final int pageNo;
    private final int contentType;
    private final String searchText;
    private final int category;
    private final int sortBy;
    private final int filter;

    /**
     * The arguments are positional and most of them are ints, so passing category, sortBy and
     * filter in the wrong order still compiles.
     */
    public ProductSearchRequestModel(int pageNo, int contentType, String searchText, int category, int sortBy, int filter) {
        this.pageNo = pageNo;
        this.contentType = contentType;
        this.searchText = searchText;
        this.category = category;
        this.sortBy = sortBy;
        this.filter = filter;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getContentType() {
        return contentType;
    }

    public String getSearchText() {
        return searchText;
    }

    public int getCategory() {
        return category;
    }

    public int getSortBy() {
        return sortBy;
    }

    public int getFilter() {
        return filter;
    }
}
