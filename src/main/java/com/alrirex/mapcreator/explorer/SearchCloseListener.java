package com.alrirex.mapcreator.explorer;

import android.support.v7.widget.df;

/**
 * Finishes the search activity when the search view is closed.
 */
 class SearchCloseListener implements df {
	    final SearchActivity activity;
	    
	    /**
	     * One listener is made per search view, in SearchActivity.onCreateOptionsMenu.
	     */
	    SearchCloseListener(SearchActivity activity) {
	        this.activity = activity;
	    }
	    
	    @Override
	    public boolean a() {
	        activity.finish();
	        return false;
	    }

	}
