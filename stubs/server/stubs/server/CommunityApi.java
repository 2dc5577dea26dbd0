/*
 * Part of the server stand-in (see StubServer): the methods of the community (topics, comments, messages, follows, other users, comics).
 */
package stubs.server;

final class CommunityApi {
    static void register(final StubServer s) {
    }
}
