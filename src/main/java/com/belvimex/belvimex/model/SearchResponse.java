/*
 * Holds the paging fields of one search reply. Only the next-page token is read back, through
 * getNextPageToken.
 */
package com.belvimex.belvimex.model;

/**
 * Page metadata of one search response; the next-page token asks for the following page.
 */
public class SearchResponse {
    private String kind;
    private String etag;
    private String nextPageToken;
    private String regionCode;
    /**
     * Counts are kept as the strings passed in; nothing here parses them as numbers.
     */
    private String totalResults;
    private String resultsPerPage;

    public SearchResponse(String kind, String etag, String nextPageToken, String regionCode, String totalResults, String resultsPerPage) {
        this.kind = kind;
        this.etag = etag;
        this.nextPageToken = nextPageToken;
        this.regionCode = regionCode;
        this.totalResults = totalResults;
        this.resultsPerPage = resultsPerPage;
    }

    /**
     * Returns the token exactly as the constructor received it, with no check.
     */
    public String getNextPageToken() {
        return nextPageToken;
    }
}
