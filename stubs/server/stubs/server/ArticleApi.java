/*
 * Part of the server stand-in (see StubServer): the methods of articles, web pages and pictures (detail, comments, likes, favourites, search).
 */
package stubs.server;

final class ArticleApi {
    static void register(final StubServer s) {
    }
}
