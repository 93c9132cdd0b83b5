/*
 * Sorts each Wi-Fi scan result by comparing its timestamp with the one cached for the same SSID
 * and BSSID pair. It returns 1 for a pair not yet cached, -1 for an equal timestamp, 2 for a newer
 * one and 3 for an older one.
 */
package com.alrirex.internal.scan;

import android.net.wifi.ScanResult;

/**
 * Scan result deduplication
 */
class ScanDeduplicator extends WifiScanScorer {

    private LruCache cache;

    /**
     * Reused for every key and cleared at the start of each score call.
     */
    private StringBuilder keyBuilder = new StringBuilder();

    ScanDeduplicator(int maxEntries) {
        cache = new LruCache(maxEntries);
    }

    public int size() {
        return cache.size();
    }

    @Override
    public int score(ScanResult scanResult) {

        keyBuilder.setLength(0);
        String key = keyBuilder.append(scanResult.SSID).append('|').append(scanResult.BSSID).toString();

        Long last = (Long) cache.get(key);
        long currentTimestamp = scanResult.timestamp;

        if (last == null) {
            cache.put(key, currentTimestamp);
            return 1;
        } else if (last == currentTimestamp) {
            Logger.debug(TAG, "duplicate scan, size: %d, result: %s", size(), scanResult);
            return -1;
        } else if (currentTimestamp > last) {
            Logger.debug(TAG, "higher timestamp,  size %d, scan result, %s", size(), scanResult);
            cache.put(key, currentTimestamp);
            return 2;
        } else {
            Logger.warn(TAG, "scan result timestamp traveling backwards, size: %d, result: %s", size(), scanResult);
            // An older timestamp still replaces the cached one, so cached 100 then 90 scores 3,
            // and a later 100 then scores 2.
            cache.put(key, currentTimestamp);
            return 3;
        }
    }
}
