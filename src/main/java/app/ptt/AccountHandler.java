package app.ptt;

/**
 * Gives the music compressor settings the account they belong to: the key (the account's user
 * id) under which its stored compressor state and server preset are kept.
 */
public interface AccountHandler {
    Object currentAccount();
}
