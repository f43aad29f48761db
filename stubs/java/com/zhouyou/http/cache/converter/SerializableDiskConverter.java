// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.cache.converter;

/** Accepted as the cache converter setting; nothing is cached. */
public class SerializableDiskConverter {
}
