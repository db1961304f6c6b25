/*
 * Part of a small working replacement for the five-star rating dialog library, which is not
 * served here, written from its callers in this app.
 */
package com.example.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
