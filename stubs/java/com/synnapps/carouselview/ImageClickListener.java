// Stand-in for the carousel library's listener (the library is not served): a page was tapped.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
