package com.ucweb.union.ads;

import com.ucweb.union.base.collection.AdAssetMap;

/**
 * What an ad load asks for: the publisher key under 101 and the entries of the request option.
 */
public final class AdRequest {
    private final AdAssetMap option;

    /**
     * Requests are made only through the Builder.
     */
    AdRequest(AdAssetMap option) {
        this.option = option;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public AdAssetMap getOption() {
        return option;
    }

    public static final class Builder {
        /**
         * build() passes this same map, so calling the builder after build() changes the requests
         * already built.
         */
        private final AdAssetMap option = new AdAssetMap();

        public Builder pub(String pub) {
            option.put(101, pub);
            return this;
        }

        public Builder withOption(AdRequestOption requestOption) {
            option.putAll(requestOption.options);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(option);
        }
    }
}
