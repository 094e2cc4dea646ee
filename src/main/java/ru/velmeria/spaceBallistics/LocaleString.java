/*
 * One parsed entry: its name, its value, the '*' mark, and whether input ended.
 */
package ru.velmeria.spaceBallistics;

class LocaleString
{
    public StringBuffer name;
    public StringBuffer value;
    public boolean big;
    public boolean last;
    public LocaleString()
    {
        this.name = new StringBuffer();
        this.value = new StringBuffer();
        this.big = false;
        this.last = false;
    }
}
