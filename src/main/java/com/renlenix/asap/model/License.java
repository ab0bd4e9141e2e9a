/*
 * Holds one third-party license entry for display and orders entries by title.
 */
package com.renlenix.asap.model;

import android.support.annotation.NonNull;

public class License implements Comparable<License>
{
    public String title;
    public String author;
    public String type;
    public String link;
    public int avatarId;
    public int avatarBackgroundId;

    public License(String title, String author, String type, String link, int avatarId,
            int avatarBackgroundId)
    {
        this.title = title;
        this.author = author;
        this.type = type;
        this.link = link;
        this.avatarId = avatarId;
        this.avatarBackgroundId = avatarBackgroundId;
    }

    @Override
    public int compareTo(@NonNull License another)
    {
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha". Both titles must be
        // non-null, or the comparison throws.
        return title.compareTo(another.title);
    }
}
