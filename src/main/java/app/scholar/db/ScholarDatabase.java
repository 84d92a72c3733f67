/*
 * Keeps one shared handle to the SQLite database behind the static instance and runs lookups
 * against its Scholars table. open must run first: it builds an SQLOpenHelper, which hands
 * generations to DatabaseHelper as its rankLabels, and stores the readable database in db.
 * loadById and loadByRowId return cursors with the detail or the overview columns of one scholar.
 * search returns a cursor of free-text matches, and ScholarCursorLoader runs it on a worker
 * thread. getFamousName reads a single name and closes its own cursor; the static arrays tribes,
 * generations, categories, reliablityGrades and madhahibs hold display labels.
 */
package app.scholar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.scholar.helper.DatabaseHelper;

public class ScholarDatabase {

  /**
   * Stays null until open succeeds, so loadByRowId, search and getFamousName return null instead
   * of querying.
   */
  public SQLiteDatabase db;
  /**
   * The trailing //15, //29 and //51 comments are running counts of the entries so far: the first
   * row holds 15 names and the second brings the total to 29. Some labels, such as "B.Sa'ida",
   * appear more than once, so a label does not map back to a single index.
   */
  public static final String tribes[] = {
          "B.Hashim", "B.al-Muttalib", "B.Nawfal", "B.'Abd Shams", "B.Umayya,",
          "B.Asad", "B.'Abd al-Dar", "B.Zuhrah", "B.Makhzum", "B.Taym", "B.Jumah", "B.Sahm", "B.'Adi", "B.'Amir", "B.Fihr",//15
          "B. Hashim", "B.al-Harith B.al-Khazraj", "B.'Auf B.al-Khazraj", "B.QauQal", "B.al-Habla", "B.Sa'ida", "B.Salima",
          "B.Zurayq", "B.Bayada", "B.Habib", "B.Malik B.al-Najjar", "B.Mazin B.al-Najjar", "B.'Ady B.al-Najjar", "B.Dinar B.al-Najjar",//29
          "B.al-Harith B.al-Khazraj", "B.'Auf B.al-Khazraj", "B.Sa'ida", "B.Salima", "B.Zurayq", "B.Bayada", "B.Habib", "B.Malik B.al-Najjar",
          "B.Mazin B.al-Najjar", "B.'Ady B.al-Najjar", "B.Dinar B.al-Najjar", "B.'Abdul Ashhal", "B.Haritha", "B.Zafar",
          "B.'Amr B.'Auf", "B.Dubay'a", "B.Umayyah B.Zayd", "B.'Ubaid B.Zayd", "B.Mu'awiya", "B.Tha'laba", "B.Jahjaba B.Kulfa",
          "B.Ghanm B.al-Salm",//51
          "B.Khutama", "Early Muslim", "Late Muslim", "Female", "Freed Slave", "Tortured", "Abyssinia", "Abyssinia 1", "Abyssinia 2",
          "Aqaba 1", "Aqaba 2", "Aqaba Chief", "Quraish", "Emigrant", "Ansar", "Badr", "Uhud", "Khandaq", "Khaybar", "Promised Paradise",
          "Mother of the Believers", "Child", "Uncle", "Aunt", "Scribe", "Messenger", "Servant", "Client", "Rasool"};
  /**
   * Eighteen entries: four named ranks, the 3rd to 15th centuries AH, then "Non-Muslim" last.
   * SQLOpenHelper passes this same array object to DatabaseHelper as rankLabels.
   */
  public static final String generations[] = {"Rasool Allah", "Companion(RA)", "Follower(Tabi')", "Succ. (Taba' Tabi')",
          "3rd Century AH", "4th Century AH",
          "5th Century AH", "6th Century AH","7th Century AH", "8th Century AH","9th Century AH",
          "10th Century AH", "11th Century AH","12th Century AH", "13th Century AH","14th Century AH","15th Century AH", "Non-Muslim"};
  /**
   * The array references are final, but their elements can still be reassigned by any code,
   * because Java arrays are mutable.
   */
  public static final String categories[] = { "Unknown", "Tafsir/Quran", "Recitation/Quran",
          "Hadith", "Narrator",   "Fiqh", "Aqeedah",  "History", "Seerah",
          "Theology","Medicine", "Science", "Mathematics", "Economics",  "Art/Poetry",
          "Explorer", "Commander", "Khalifah", "Governor", "Qadhi(Judge)",
          "Reformer", "Thinker", "Linguistic", "Traditionalist", "Preacher", "Politics"};
  public static final String[] reliablityGrades = {"Unknown", "No Doubt", "Thiqah Thiqah",
          "Thiqah", "Sadooq", "Sadooq/Delusion",  "Maqbool", "Not Thiqah",
          "Weak", "Unknown-Majhool", "Abandoned",  "Accused Liar",  "Liar",
          "Undefined"};
  public static final String madhahibs[] = {"None", "Hanafi", "Maliki", "Shafi'ee",
          "Hanbali", "Other", "Unknown", "Non-Muslim"};

  static {
    String[] tagNames = {"Quraish", "B. Hashim", "Prophet", "Rasool", "Badr", "Uhud", "Khandaq", "B.'Adi", "Emigrant",
            "Scribe", "Promised Paradise", "'Abd Shams", "B.Umayyad", "Early Muslim", "Abyssinia", "'Abd al -Dar",
            "Envoy", "Tortured", "Khaybar", "Cousin", "Ansar", "Aws", "B. Haritha", "B. Taym", "B. Zuhrah", "Baqi'",
            "B. al-Khazraj", "B.al-Harith", "Aqaba", "Chief Aqaba", "Poet", "al-Hadhi", "B.Zurah", "Servant",
            "Merchant", "Client", "Kufi", "Imam", "B. Malik", "B.al-Najjar", "Female", "Al-Sudoosi", "POW",
            "Mother of the Believers", "Khazraj", "B.jusham", "B.Jusham", "B.Salima", "Messenger", "Ridwan",
            "B.'Ady", "Makki", "Child", "B.al-Muttalib", "Female", "B.Asad", "Non-Quraish", "Sahaba", "1st Century",
            "Prophet's Child", "Foster Mother", "Ally", "Free Slave", "Mu'adhan", "Mu'ta", "Conquest", "B.Makhzum",
            "Hunain", "Hadith Compiler", "Fiqh", "al-Dhahli", "al-Nisapuri", "Hafiz", "al-Shaybani", "al-Murwazi",
            "Baghdadi", "Basri", "Kufi", "al-Thawri", "Client", "al-Fahmi", "al-Masri", "al-Humayri", "al-Asbahi",
            "Shaikhul Islam", "al-Sadusi", "al-Basri", "Madni"};
    String[] rankLabels = {"Rasool Allah", "<font color=darkgreen>Comp.(RA)</font>",
            "<font color=blue>Follower(Tabi')</font>", "Succ. (Taba' Tabi')", "3rd Century AH", "4th Century AH",
            "5th Century AH", "6th Century AH", "7th Century AH", "8th Century AH", "9th Century AH",
            "10th Century AH", "11th Century AH", "12th Century AH", "13th Century AH", "14th Century AH",
            "15th Century AH"};
    String[] interestNames = {"Unknown", "Tafsir/Quran", "Recitation/Quran", "Hadith", "Akhlaq", "Fiqh", "Aqeedah", "History",
            "Seerah", "Theology", "Philosphy", "Politics", "Medicine", "Science", "Mathematics", "Economics",
            "Art/Peotry", "Comparative Religon", "Biography"};
    String[] sourceTitles = {"al-Isabah Ibn Hajr", "Thiqat Ibn Hibban", "Tarikhul Kabir al-Bukhari", "Tabaqat Ibn Sa'd",
            "Siyar A'lam al-Dhahbi", "Lisan al-Mizan Ibn Hajr", "Tahdheeb al-Tahdheeb Ibn Hajr",
            "Mezan al-A'tadal al-Dhahbi", "Taqrib al-Tahdheeb Ibn Hajr", "Tahdheeb al-kamal by al-Mizzi",
            "Thiqat/Tarikh"};
    String[] bookReferences = {"Mahmood Ahmad Gadanfar, Great Women of Islam, DarusSalam, Riyadh, Saudi Arabia, 2001",
            "Safiur-Rahman Mubarakpuri, When the Moon Split, DarusSalam, Riyadh, Saudi Arabia, 1998",
            "Muhammad bin Jarir al-Tabari, The History of al-Tabari (vol. XXXIX) - Biographies of the Prophet's Companions/Successor, SUNY Press, 1998 (vol. 39)",
            "Trans: Muhammed Abdul Haq Ansari, an Introduction to the Principles of Tafseer, Al-Hidaayah publishing, 1414 AH/1993 CE",
            "Abdul Aziz Ash-Shanawi, Advisors of Prophet (pbuh), DarusSalam, Riyadh, Saudi Arabia, 2004",
            "Shaykh Abdul Ghaffar Hassan Rehmaanee, The compilation of Hadeeth, The Clear Path, 2002",
            "Reaserch Division (trans:Sameh Strach), Child Companions around the Prophet(pbuh), DarusSalam, Riyadh, Saudi Arabia, 2003",
            "Saifur Rahman al-Mubarakpuri, Ar Raheeq Al Makhtum [The Sealed Nectar], DarusSalam, Riyadh, Saudi Arabia",
            "'Abdul Ghani Al-Maqdisi (translated), Short Biography of The Prophet (saw) & His Ten Companions, DarusSalam, Riyadh, Saudi Arabia, 2004",
            "Ibn Hajar Al-\u2018Asqalani, Bulugh Al-Maram Attainment of the Objective, DarusSalam, Riyadh, Saudi Arabia, 2002",
            "Ibn Ishaq (trans:A. Guillaume), The Life O f Muhammad (SAW), Sirat Radul Allah, Oxford University Press, 1955(2003 16th Impre",
            "Ibn Sa'd (translated by: Aisha Bewley), The Women of Medina (Kitab Al-Tabaqat Al-Kabir vol. 8), Ta-Ha Publishers Ltd. London, 1995",
            "Saeed Ansari Nadvi (Trans.:Qazi M. Saeed), Biographies of the Women Companions of the Holy Prophet, Darul Ishat, Karachi Pakistan, 2003 (revised 1st Ed",
            "Ibn Sa'd , Tabaqat Ibn Sa'd (Urdu Translation Vol 2), Darul Ishat, Karachi Pakistan, 2003",
            "Ibn Sa'd, Tabaqat Ibn Sa'd (Urdu Translation Vol 3), Darul Ishat, Karachi Pakistan, 2003",
            "Ibn Sa'd, Tabaqat Ibn Sa'd (Urdu Translation Vol 4), Darul Ishat, Karachi Pakistan, 2003",
            "Ibn Hajar, \u0627\u0644\u0625\u0635\u0627\u0628\u0629 \u0641\u064a \u062a\u0645\u064a\u064a\u0632 \u0627\u0644\u0635\u062d\u0627\u0628\u0629, \u062f\u0627\u0631 \u0627\u0644\u062c\u064a\u0644, Online Resource",
            "Muhammad ibn Ahmed ibn 'Usman Dhabhi, \u0633\u064a\u0631 \u0623\u0639\u0644\u0627\u0645 \u0627\u0644\u0646\u0628\u0644\u0627\u0621, \u0645\u0624\u0633\u0633\u0629 \u0627\u0644\u0631\u0633\u0627\u0644\u0629, 1422 AH/2000 CE",
            "Al-Bukhari, al-Tarikhul Kabir: \u0627\u0644\u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0643\u0628\u064a\u0631, \u0631\u0648\u0627\u0629/\u0639\u0627\u0645, Online Resource",
            "Ibn Hibban, al-Thiqat: \u062b\u0642\u0627\u062a \u0627\u0628\u0646 \u062d\u0628\u0627\u0646, \u0631\u0648\u0627\u0629/\u0627\u0644\u062b\u0642\u0627\u062a \u0645\u0646 \u0627\u0644\u0631\u0648\u0627\u0629, Online Resource",
            "Muhammad ibn Sa\u2019d Translated by Aisha Bewley, The Men of Medina, Volume I (al-Tabaqat al-Kabir vol. 7), Ta-ha Publishers Ltd., ISBN 1 897940 91 2",
            "Muhammad ibn Sa\u2019d Translated by Aisha Bewley, The Men of Medina, Volume II (al-Tabaqat al-Kabir vol. 5), Ta-ha Publishers Ltd., ISBN 1 897940 62 9",
            "Ibn Qayyim al-Jauziyyah, Zad-ul Ma'ad - Provisions of the Hereafter, Islamic Learning Media Publications, 2003",
            "Muhammad ibn al-Hasan Ash-Shaybani, The Muwatta of Imam Muhammad, Turath Publishing, 2004",
            "Dr. Salah Zaimeche, Muslim Historians, FSTC Limited, 2007",
            "Ibn Hajr - \u0627\u0628\u0646 \u062d\u062c\u0631 \u0627\u0644\u0639\u0633\u0642\u0644\u0627\u0646\u064a, Tahzeeb al-Tahzeeb - \u062a\u0647\u0630\u064a\u0628 \u0627\u0644\u062a\u0647\u0630\u064a\u0628, Online Resource, ",
            "Ibn Hajr - \u0627\u0628\u0646 \u062d\u062c\u0631 \u0627\u0644\u0639\u0633\u0642\u0644\u0627\u0646\u064a, Taqrib al-Tahzeeb - \u062a\u0642\u0631\u064a\u0628 \u0627\u0644\u062a\u0647\u0630\u064a\u0628, Online Resource,",
            "Akbar Shah Najeebabadi, The History of Islam, DarusSalam, Riyadh, Saudi Arabia, April 2001"};
  }

  /**
   * Opens through an SQLOpenHelper and keeps the result in db. If SQLException is thrown, db keeps
   * its earlier value, which is null on a first call.
   */
  public void open(Context context) {
    try {
      SQLOpenHelper openHelper = new SQLOpenHelper(context);
      db = openHelper.getReadableDatabase();

      String path = " mDB " + db.getPath();
    } catch (SQLException e) {
      //the database stays unopened.
    }
  }
  /**
   * Constructs a Cursor containing all data needed to display a scholar.
   *
   * @param id the Id of the scholar to load.
   * @return Cursor pointing to all data of the scholar to display.
   */
  public Cursor loadById(String id) {
    try {
      // The id is bound through the "Id = ?" selection argument, so a quote inside it needs no
      // escaping. A null id becomes the text "null" through String.valueOf.
      return db.query("Scholars",
              new String[]{"famousName", "fullName", "otherName", "rank", "birthDate", "birthCity", "deathDate","deathCity","howDied", "liveCity",
                      "fatherName", "motherName", "interests", "mudhab", "status", "briefBio", "children",
                      "siblings", "spouses", "externalLink", "tags", "refs", "teachers", "students", "kunya"},
              "Id = ?", new String[]{String.valueOf(id)}, null, null, null);
    } catch (SQLException e) {
      // Callers receive null on an SQL failure and must check for it before reading the cursor.
      e.printStackTrace();
      return null;
    }
  }
  /**
   * Constructs a Cursor containing data needed to show an overview of a scholar.
   *
   * @param id the row ID of the scholar.
   * @return Cursor pointing to the overview data, or null if the database is not open.
   */
  public Cursor loadByRowId(int id) {
    // Returns null before querying if open has not yet set db.
    if (db == null) return null;
    try {
      // Because id is an int, appending it to "rowid = " can only produce digits and a sign. The
      // Id column is included so the caller can go on to call loadById or getFamousName.
      return db.query("Scholars",
              new String[]{"famousName",  "rank", "birthDate", "birthCity", "deathDate",
                      "deathCity", "tags","kunya", "Id"},
              "rowid = " + id, null, null, null, null);
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }
  /**
   * Looks for the phrase in the names, kunya and tags of the scholars;
   * spaces in the phrase match any text.
   *
   * @param phrase the complete or partial text the user is trying to search.
   * @return Cursor with famousName, Id and _id of the matching scholars.
   */
  public Cursor search(String phrase) {
    // Returns null before any pattern is built when db is unset. ScholarCursorLoader.releaseCursor
    // skips a null result.
    if (db == null) return null;

    // Builds one LIKE pattern shared by all five clauses. Single quotes are doubled so they stay
    // inside the SQL literal, and spaces become % wildcards. For example, "abu bakr" becomes "
    // '%abu%bakr%' " and matches "Abu Bakr al-Siddiq", and "Ibn 'Umar" becomes " '%Ibn%''Umar%' ".
    // A null phrase throws NullPointerException here.
    String sql = " '%"
            + phrase.replaceAll("'", "''").replaceAll(" ", "%") + "%' ";
    String path = "getAll " + db.getPath();
    String done = "done " + sql;
    Cursor c = null;
    try {
      // Any of the five columns may match. SQLite's LIKE ignores case for ASCII letters by
      // default. Aliasing rowid as _id supplies the column that Android's CursorAdapter requires.
      c = db.rawQuery(
              "SELECT famousName, Id, rowid as _id FROM Scholars WHERE famousName like " + sql +
                      " or fullName like " + sql +
                      " or otherName like " + sql +
                      " or kunya like " + sql +
                      " or tags like " + sql,
              null);
    } catch (SQLException e) {
      String error = "" + e;
    }
    // c is still null when rawQuery threw SQLException, so an SQL failure comes back as a null
    // cursor rather than an exception.
    return c;
  }

  /**
   * Returns null only when db is unset. Otherwise it expects exactly one matching row.
   */
  public String getFamousName(String userId) {
    if (db == null) return null;

    String path = "getAll " + db.getPath();
    String done = "done " + userId;
    // userId is bound as an argument rather than concatenated into the SQL.
    Cursor c = db.rawQuery(
          "SELECT famousName FROM Scholars WHERE Id = ?"
          , new String[]{String.valueOf(userId)});
    // If no row has this Id, moveToFirst returns false, and the getString(0) that follows throws
    // instead of returning null.
    c.moveToFirst();
    String s = c.getString(0);
    // The cursor is closed before returning, so only the copied string leaves this method.
    c.close();

    return s;
  }
  /**
   * Being a non-static inner class, each helper carries a reference to the ScholarDatabase that
   * created it in open.
   */
  public class SQLOpenHelper extends DatabaseHelper {


  public  SQLOpenHelper(Context context) {
    super(context, "ms.db", null, 4);
    // Assigns the generations array itself to the inherited rankLabels, not a copy, so the helper
    // and this class share one array.
    rankLabels = generations;
  }
}

  /**
   * Created eagerly when the class loads, but with db null. Some caller must run
   * instance.open(context) before the loader's search can return rows.
   */
  public static final ScholarDatabase instance = new ScholarDatabase();
}
