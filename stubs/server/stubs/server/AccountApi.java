/*
 * Part of the server stand-in (see StubServer): the methods of accounts and settings (sign in and up, profile, sign out, privacy and notification settings, QQ groups, feedback).
 */
package stubs.server;

final class AccountApi {
    static void register(final StubServer s) {
    }
}
