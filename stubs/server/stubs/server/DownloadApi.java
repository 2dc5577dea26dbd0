/*
 * Part of the server stand-in (see StubServer): the methods of downloads and updates (files the app downloads).
 */
package stubs.server;

final class DownloadApi {
    static void register(final StubServer s) {
    }
}
