/*
 * Holds one word of the day: date, word type, the language pair, and for each side the word, an
 * example phrase and romanizations of both, plus when it was fetched. fromJson builds it from the
 * service response and stamps the fetch time; WordDao fills one from a table row instead. Fetch
 * time is kept in seconds minus a fixed constant, and isStale compares the current time on the
 * same scale to decide when to fetch again.
 */
package app.peldania;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class WordOfDay {

  /**
   * Pattern for the fetch time in toString; only minutes, seconds and milliseconds show.
   */
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss:SSS", Locale.US);

  /**
   * Seconds since 1970 minus the constant used by setFetchTimeNow and isStale.
   */
  private long fetchTime;
  /**
   * Package-visible so WordDao and fromJson set it directly.
   */
  String date;
  public String wordType;
  private String langFrom;
  private String langTo;
  private String langFromWord;
  private String langToWord;
  private String langFromWordRom;
  private String langToWordRom;
  private String langFromPhrase;
  private String langToPhrase;
  private String langFromPhraseRom;
  private String langToPhraseRom;

  @NonNull
  @Override
  public String toString() {
    return "date = " + date + ", wordType = " + wordType + ", getLangFrom = " +
        getLangFrom() + ", getLangTo = " + getLangTo() + ", getLangFromWord = " +
        getLangFromWord() + ", getLangToWord = " + getLangToWord() + ", getLangFromPhrase = " +
        getLangFromPhrase() + ", getLangToPhrase =  " + getLangToPhrase() +
        ", langFromPhraseRomanization = " + getLangFromPhraseRom() +
        ", langToPhraseRomanization = " + getLangToPhraseRom() +
        ", wordFromRomanization = " + getLangFromWordRom() +
        ", wordToRomanization = " + getLangToWordRom() +
        ", fetchTime = " + formatFetchTime();
  }

  /**
   * If formatting throws, the raw number is printed instead.
   */
  private String formatFetchTime() {
    try {
      return TIME_FORMAT.format(new Date(getFetchTime()));
    } catch (Exception ex) {
      return String.valueOf(getFetchTime());
    }
  }

  /**
   * Every key is required: getString throws JSONException for a missing one, and sneakyThrow
   * passes it on unchecked, so fetchWordJson's generic catch reports it.
   */
  static WordOfDay fromJson(JSONObject jo) {
    try {
      WordOfDay wotd = new WordOfDay();
      wotd.date = jo.getString("wotdDate");
      wotd.wordType = jo.getString("wordType");
      // The fetch time is the moment of parsing, not a value from the response.
      wotd.setFetchTimeNow();
      wotd.setLangFrom(jo.getString("langFrom"));
      wotd.setLangFromWord(jo.getString("langFromWord"));
      wotd.setLangFromPhrase(jo.getString("langFromPhrase"));
      wotd.setLangFromWordRom(jo.getString("langFromWordRom"));
      wotd.setLangFromPhraseRom(jo.getString("langFromPhraseRom"));
      wotd.setLangTo(jo.getString("langTo"));
      wotd.setLangToWord(jo.getString("langToWord"));
      wotd.setLangToPhrase(jo.getString("langToPhrase"));
      wotd.setLangToWordRom(jo.getString("langToWordRom"));
      wotd.setLangToPhraseRom(jo.getString("langToPhraseRom"));
      return wotd;
    } catch (Throwable throwable) {
      // Written as a throw so the compiler sees the method end; sneakyThrow never returns
      // normally.
      throw sneakyThrow(throwable);
    }
  }

  private void setFetchTimeNow() {
    // At 1,481,585,400 seconds since 1970 this stores 86,400.
    fetchTime = System.currentTimeMillis() / 1000 - 1481499000;
  }

  long getFetchTime() {
    return fetchTime;
  }
  
  String getLangFrom() {
    return langFrom;
  }
  
  public String getLangFromPhrase() {
    return langFromPhrase;
  }

  String getLangFromPhraseRom() {
    return langFromPhraseRom;
  }
  
  public String getLangFromWord() {
    return langFromWord;
  }
  
  String getLangFromWordRom() {
    return langFromWordRom;
  }
  
  String getLangTo() {
    return langTo;
  }
  
  String getLangToPhrase() {
    return langToPhrase;
  }

  String getLangToPhraseRom() {
    return langToPhraseRom;
  }
  
  public String getLangToWord() {
    return langToWord;
  }

  String getLangToWordRom() {
    return langToWordRom;
  }
  
  boolean isStale() {
    long secondsInDay = 24 * 3600;
    // Stale once more than one day has passed since the fetch: fetched at 1,000, it stays fresh
    // through 87,400 and turns stale at 87,401.
    return System.currentTimeMillis() / 1000 - 1481499000 > getFetchTime() + secondsInDay;
  }

  void setFetchTime(long fetchTime) {
    // A negative time is replaced with now, so such a row looks fresh for a day.
    if (fetchTime < 0) {
      setFetchTimeNow();
    } else {
      this.fetchTime = fetchTime;
    }
  }

  void setLangFrom(String langFrom) {
    this.langFrom = langFrom;
  }
  
  void setLangFromPhrase(String langFromPhrase) {
    this.langFromPhrase = langFromPhrase;
  }

  void setLangFromPhraseRom(String langFromPhraseRom) {
    this.langFromPhraseRom = langFromPhraseRom;
  }
  
  void setLangFromWord(String langFromWord) {
    this.langFromWord = langFromWord;
  }

  void setLangFromWordRom(String langFromWordRom) {
    this.langFromWordRom = langFromWordRom;
  }
  
  void setLangTo(String langTo) {
    this.langTo = langTo;
  }
  
  void setLangToPhrase(String langToPhrase) {
    this.langToPhrase = langToPhrase;
  }
  
  void setLangToPhraseRom(String langToPhraseRom) {
    this.langToPhraseRom = langToPhraseRom;
  }
  
  void setLangToWord(String langToWord) {
    this.langToWord = langToWord;
  }

  void setLangToWordRom(String langToWordRom) {
    this.langToWordRom = langToWordRom;
  }

  // Rethrows any throwable without having to declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is erased at run time, so the throwable is thrown as is, checked or not.
    throw (T) throwable;
  }
}
