/*
 * Loads interface strings from UTF-8 resources "/locale/<name>.lang". It tries the full
 * microedition.locale value, then its first two characters, then the given default, and the first
 * value found for each key wins. Plain entries keep their text in memory. Entries prefixed with
 * '*' store only the name of the file they came from, and get rereads that file to fetch them on
 * demand. parse reads one entry per call, and load repeats it until the input ends.
 */
package ru.velmeria.spaceBallistics;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class Locale
{
    /**
     * Загруженная локаль
     */
    protected String locale;

    /**
     * Коротки строки
     */
    protected Hashtable strings;

    /**
     * Большие строки
     */
    protected Hashtable bigStrings;

    public Locale(String defaultLocale)
    {
        // Any exception ends loading; keys read so far stay. A null or one-letter property is
        // its own language, so the default still loads.
        String primaryLocale = System.getProperty("microedition.locale");
        boolean loaded = false;
        InputStream file = null;
        try {
            this.strings = new Hashtable(10);
            this.bigStrings = new Hashtable(3);

            // For example, a property of "ru-RU" opens "/locale/ru-RU.lang".
            file = getClass().getResourceAsStream(
                "/locale/" + primaryLocale + ".lang"
            );
            if (null != file) {
                this.load(new InputStreamReader(file, "UTF-8"), primaryLocale);
                loaded = true;
                this.locale = primaryLocale;
                file.close();
            }

            String language = primaryLocale;
            if (null != language && 2 < language.length()) {
                // For example, "ru-RU" becomes "ru". If the property is already two letters, the
                // same file is read again, and that adds nothing because its keys are already
                // present.
                language = language.substring(0, 2);
            }
            file = getClass().getResourceAsStream(
                "/locale/" + language + ".lang"
            );
            if (null != file) {
                this.load(new InputStreamReader(file, "UTF-8"), language);
                if (! loaded) {
                    this.locale = language;
                    loaded = true;
                }
                file.close();
            }

            if (System.getProperty("microedition.locale") != defaultLocale
                && language != defaultLocale
            ) {
                file = getClass().getResourceAsStream(
                    "/locale/" + defaultLocale + ".lang"
                );
                if (null != file) {
                    this.load(new InputStreamReader(file, "UTF-8"), defaultLocale);
                    // locale records the first file that actually loaded.
                    if (! loaded) {
                        this.locale = defaultLocale;
                    }
                    file.close();
                }
            }
        } catch (Exception exception) {
        } finally {
            // Closes whatever stream was open when an exception stopped the loading.
            if (null != file) {
                try {
                    file.close();
                } catch (IOException exception) {
                }
            }
        }
    }

    protected LocaleString parse(InputStreamReader ins)
    {
        // A fresh result per call. Its name stays empty for blank lines, which load ignores.
        LocaleString result = new LocaleString();
        int current;
        boolean escape = false;
        try {
            char[] input = new char[1];
            // Skips leading blanks and comment lines and notes a '*' prefix. Any other character,
            // a newline included, stops this scan.
            loop: do {
                current = ins.read(input, 0, 1);
                if (-1 == current) {
                    result.last = true;
                    return result;
                } else if ('#' == input[0]) {
                    // Комментарий до конца строки
                    do {
                        if ('\n' == input[0]) {
                            // Overwriting the newline lets the do-while condition pass, so the
                            // scan goes on to the next line instead of ending the entry with an
                            // empty name.
                            input[0] = '#'; // No break!
                            continue loop;
                        }

                        current = ins.read(input, 0, 1);
                        if (-1 == current) {
                            result.last = true;
                            return result;
                        }
                    } while (true);
                } else if ('*' == input[0]) {
                    result.big = true;
                } else if (' ' != input[0] && '\t' != input[0]) {
                    break;
                }
            } while ('\n' != input[0]);

            // A name ends only at a space, tab or newline. A line like "a=b" with no blanks is
            // therefore read as the name "a=b" with no value.
            do {
                // End of name
                if ('\n' == input[0]
                    || ' ' == input[0]
                    || '\t' == input[0]
                ) {
                    do {
                        // A blank line or a name without a value ends here, so the next line
                        // stays an entry of its own.
                        if ('\n' == input[0]) {
                            return result;
                        }

                        // Ignore some chars
                        if (' ' != input[0]
                            && '\t' != input[0]
                            && '=' != input[0]
                        ) {
                            do {
                                // A backslash counts as an escape only if the character before it
                                // was not one, so "\\" is two literal characters.
                                if ('\\' == input[0] && ! escape) {
                                    escape = true;
                                } else {
                                    escape = false;
                                }
                                result.value.append(input[0]);

                                current = ins.read(input, 0, 1);
                                if (-1 == current) {
                                    // Input that ends inside a value still returns that value.
                                    // load stores it before it stops.
                                    result.last = true;
                                    return result;
                                }

                                if ('\n' == input[0]) {
                                    // The escaping backslash is dropped, but the newline itself is
                                    // appended on the next pass. "a\" followed by "b" on the next
                                    // line gives the value "a", newline, "b".
                                    if (escape) {
                                        // Экранированный перенос строки продолжает значение
                                        result.value.deleteCharAt(
                                            result.value.length() - 1
                                        );
                                    } else {
                                        return result;
                                    }
                                }
                            } while (true);
                        }

                        current = ins.read(input, 0, 1);
                    } while (-1 != current);
                    result.last = true;
                    return result;
                }

                result.name.append(input[0]);
                current = ins.read(input, 0, 1);
            } while (-1 != current);
            result.last = true;
            return result;
        } catch (IOException exception) {
            // A read error marks the entry as last, so load stops.
            result.last = true;
        }

        return result;
    }

    /**
     * Загрузить данные локали
     * @param ins {InputStreamReader} Файл локали
     * @param locale {String} Имя локали
     */
    protected void load(InputStreamReader ins, String locale)
    {
        LocaleString item;
        String key;
        do {
            item = this.parse(ins);
            key = item.name.toString();
            // Keys already held from an earlier, more specific file are skipped, and so are empty
            // names.
            if (    ! this.strings.containsKey(key)
                 && ! this.bigStrings.containsKey(key)
                 && ! key.equals("")
            ) {
                if (item.big) {
                    // For big entries only the file name is kept. The text is read again by find
                    // each time get asks for it.
                    this.bigStrings.put(key, locale);
                } else {
                    this.strings.put(key, item.value.toString());
                }
            }
        } while (! item.last);
    }

    protected String find(String key)
    {
        // Without a recorded file name there is nothing to reread.
        String locale = (String) this.bigStrings.get(key);
        if (null == locale) {
            return null;
        }

        InputStream file = getClass().getResourceAsStream(
            "/locale/" + locale + ".lang"
        );
        if (null == file) {
            return null;
        }

        try {
            InputStreamReader ins = new InputStreamReader(file, "UTF-8");
            LocaleString item;
            // Parses the file from the start on every call and returns the first entry whose name
            // matches.
            do {
                item = this.parse(ins);
                if (key.equals(item.name.toString())) {
                    return item.value.toString();
                }
            } while (! item.last);
        } catch (UnsupportedEncodingException exception) {
        } finally {
            try {
                file.close();
            } catch (IOException exception) {
            }
        }

        return null;
    }

    /**
     * Получить текст из локали
     * @param key {String} Ключ
     * @return {String}
     */
    public String get(String key)
    {
        // Unknown keys give null. Big keys cost a file read on each call.
        if (this.strings.containsKey(key)) {
            return (String) this.strings.get(key);
        } else if (this.bigStrings.containsKey(key)) {
            return this.find(key);
        } else {
            return null;
        }
    }
}
