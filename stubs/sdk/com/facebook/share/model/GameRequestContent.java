package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK: what a game request sends, and to whom (ids separated by commas).
 */
public class GameRequestContent {
    private final String mMessage;
    private final String mTo;
    private final String mData;

    private GameRequestContent(Builder builder) {
        mMessage = builder.mMessage;
        mTo = builder.mTo;
        mData = builder.mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTo() {
        return mTo;
    }

    public String getData() {
        return mData;
    }

    /**
     * Builder covers only message, to and data, where the Facebook SDK's also sets title, action
     * type and filters.
     */
    public static class Builder {
        private String mMessage;
        private String mTo;
        private String mData;

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setTo(String to) {
            mTo = to;
            return this;
        }

        public Builder setData(String data) {
            mData = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
