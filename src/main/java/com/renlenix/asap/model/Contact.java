/*
 * An immutable holder of a contact's id, name, photo and lookup key, set once in the constructor.
 * There is no equality override, so instances compare by identity.
 */
package com.renlenix.asap.model;

/**
 * One row of the Contacts provider's contacts table.
 */
public class Contact
{
    private final long mId;
    private final String mName;
    /**
     * Kept as text; callers parse it into a Uri when needed.
     */
    private final String mPhotoUriString;
    private final String mLookupKey;

    public Contact(long id, String name, String photoUriString, String lookupKey)
    {
        mId = id;
        mName = name;
        mPhotoUriString = photoUriString;
        mLookupKey = lookupKey;
    }

    public long getId()
    {
        return mId;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Null when the contact has no thumbnail.
     */
    public String getPhotoUriString()
    {
        return mPhotoUriString;
    }

    public String getLookupKey()
    {
        return mLookupKey;
    }
}
