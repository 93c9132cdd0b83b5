package com.alrirex.mapcreator.explorer;

import android.support.v7.widget.SearchView;

/**
 * Finishes the search activity when the search view is closed.
 */
 class SearchCloseListener implements SearchView.OnCloseListener {
	    final SearchActivity activity;
	    
	    /**
	     * One listener is made per search view, in SearchActivity.onCreateOptionsMenu.
	     */
	    SearchCloseListener(SearchActivity activity) {
	        this.activity = activity;
	    }
	    
	    @Override
	    public boolean onClose() {
	        activity.finish();
	        return false;
	    }

	}
