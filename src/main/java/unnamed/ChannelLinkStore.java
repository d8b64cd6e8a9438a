package unnamed;

/**
 * Holds a channel link that replaces the one a channel item carries, while its id is positive.
 */
public class ChannelLinkStore {
    private static final ChannelLinkStore instance = new ChannelLinkStore();

    private long linkId;
    private String link;

    public static ChannelLinkStore getInstance() {
        return instance;
    }

    public long getLinkId() {
        return linkId;
    }

    public String getLink() {
        return link;
    }
}
