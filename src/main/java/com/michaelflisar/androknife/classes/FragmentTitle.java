/*
 * Plain holder for a title and subtitle, both public and null by default.
 */
package com.michaelflisar.androknife.classes;

public class FragmentTitle
{
    public String title = null;
    public String subtitle = null;

    public FragmentTitle(String title, String subtitle)
    {
        this.title = title;
        this.subtitle = subtitle;
    }
}
