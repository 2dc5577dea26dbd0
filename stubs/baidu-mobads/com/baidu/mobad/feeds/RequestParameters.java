/* Stand-in for the Baidu mobads SDK's RequestParameters (not served by any registry): the options of a native request; the stand-in needs none of them. */
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
