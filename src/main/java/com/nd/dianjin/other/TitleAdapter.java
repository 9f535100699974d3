package com.nd.dianjin.other;

/**
 * Implemented by the host's ViewPager adapter to give ViewPagerTitleIndicator its titles.
 */
public interface TitleAdapter {

	String[] getTitles();

	int getTitleCount();
}
