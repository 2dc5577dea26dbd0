/* Stand-in for Universal Image Loader's ImageDownloader, shadowing the served 1.9.5 jar's copy: the
 * jar's interface and URI schemes plus the modified UIL's ZIP ("zip://") and RAR ("rar://"), which
 * the app's CustomImageDownloader serves from an archive. The jar's BaseImageDownloader sends
 * schemes it does not know to getStreamFromOtherSource. */
package com.nostra13.universalimageloader.core.download;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public interface ImageDownloader {

    InputStream getStream(String imageUri, Object extra) throws IOException;

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"),
        ZIP("zip"), RAR("rar"), UNKNOWN("");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) return s;
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(prefix);
        }

        public String wrap(String path) {
            return prefix + path;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException("URI [" + uri + "] doesn't have expected scheme [" + prefix + "]");
            }
            return uri.substring(prefix.length());
        }
    }
}
