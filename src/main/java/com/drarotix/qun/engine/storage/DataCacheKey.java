/*
 * Glide cache key made from two other keys, a source key and a signature. The disk cache digest
 * takes the source key first and the signature second. equals, hashCode and toString use the same
 * pair, so two instances match only when both parts match.
 */
package com.drarotix.qun.engine.storage;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class DataCacheKey implements Key {
  private Key sourceKey;
  private Key signature;

  @Override
  public void updateDiskCacheKey(MessageDigest digest) {
    sourceKey.updateDiskCacheKey(digest);
    signature.updateDiskCacheKey(digest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }
}
