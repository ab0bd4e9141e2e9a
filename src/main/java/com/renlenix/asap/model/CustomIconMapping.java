/*
 * Pairs an app's package and component with the name of a drawable to use as its icon.
 */
package com.renlenix.asap.model;

public class CustomIconMapping
{
    public long id;
    public String packageName;
    public String componentName;
    public String drawableName;

    public CustomIconMapping(long id, String packageName, String componentName, String drawableName)
    {
        this.id = id;
        this.packageName = packageName;
        this.componentName = componentName;
        this.drawableName = drawableName;
    }

    /**
     * With this constructor, id keeps the long default of 0.
     */
    public CustomIconMapping(String packageName, String componentName, String drawableName)
    {
        this.packageName = packageName;
        this.componentName = componentName;
        this.drawableName = drawableName;
    }
}
