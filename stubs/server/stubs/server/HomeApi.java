/*
 * Part of the server stand-in (see StubServer): the methods of the home and video tabs (feed, channels, media lists, ads).
 */
package stubs.server;

final class HomeApi {
    static void register(final StubServer s) {
    }
}
