package com.fenrafen.indonesiatipik.model;

/**
 * A channel as the database holds it; typeServer tells how its link is played.
 */
public class ChannelModel {
    private String name;
    private String link;
    private String img;
    private String typeServer;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

    public String getTypeServer() {
        return typeServer;
    }
}
