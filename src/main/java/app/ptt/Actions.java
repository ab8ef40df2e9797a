/*
 * Groups six UI action callbacks into one immutable value that is passed around as a unit, with
 * equality, hashing and text form derived from all six fields. Two instances are equal only when
 * each pair of corresponding callbacks is equal.
 */
package app.ptt;

public final class Actions {
    public final ActionDispatcher notice;
    public final MainActivityActions sendService;
    public final MainActivityCommand closeChannelMessages;
    public final MenuActionTask chooseFiles;
    public final MenuActionTask requestStorage;
    public final MainActivityCommand startYoutubeKaraoke;

    /**
     * References are stored as given and nothing is checked here, but equals, hashCode and
     * toString dereference or print every field, so all six are expected to be non-null.
     */
    public Actions(ActionDispatcher notice, MainActivityActions sendService, MainActivityCommand closeChannelMessages, MenuActionTask chooseFiles, MenuActionTask requestStorage, MainActivityCommand startYoutubeKaraoke) {
        this.notice = notice;
        this.sendService = sendService;
        this.closeChannelMessages = closeChannelMessages;
        this.chooseFiles = chooseFiles;
        this.requestStorage = requestStorage;
        this.startYoutubeKaraoke = startYoutubeKaraoke;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Actions)) {
            return false;
        }
        Actions actions = (Actions) other;
        return this.notice.equals(actions.notice) && this.sendService.equals(actions.sendService) && this.closeChannelMessages.equals(actions.closeChannelMessages) && this.chooseFiles.equals(actions.chooseFiles) && this.requestStorage.equals(actions.requestStorage) && this.startYoutubeKaraoke.equals(actions.startYoutubeKaraoke);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as h = h * 31 + next; if every field hashed to 1,
        // the result would be 31^5 + 31^4 + 31^3 + 31^2 + 31 + 1 = 29583456.
        return this.startYoutubeKaraoke.hashCode() + ((this.requestStorage.hashCode() + ((this.chooseFiles.hashCode() + ((this.closeChannelMessages.hashCode() + ((this.sendService.hashCode() + (this.notice.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Actions(notice=" + this.notice + ", sendService=" + this.sendService + ", closeChannelMessages=" + this.closeChannelMessages + ", chooseFiles=" + this.chooseFiles + ", requestStorage=" + this.requestStorage + ", startYoutubeKaraoke=" + this.startYoutubeKaraoke + ")";
    }
}
