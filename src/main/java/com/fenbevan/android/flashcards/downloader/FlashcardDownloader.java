/*
 * Lists card decks from a catalog bundled as a raw JSON resource, downloads a chosen deck into the
 * app's base path and imports it. loadCatalog fills the static catalogItems and titlesByName once,
 * and the lists shown here are built only from those. initView shows one entry per category;
 * openCategory pushes the current list on folderStack and shows that category's decks; goBack pops
 * back. Catalog work and downloads run on Utilities.scheduler, and results reach the UI thread
 * through handler posts. A confirmed download runs downloadDatabase, addFileToDb,
 * CardFileImporter.importFile and host.refresh in that order.
 */
package com.fenbevan.android.flashcards.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevan.android.flashcards.AppPaths;
import com.fenbevan.android.flashcards.FlashcardDBOpenHelper;
import com.fenbevan.android.flashcards.FlashcardDBOpenHelperManager;
import com.fenbevan.android.flashcards.LayoutIds;
import com.fenbevan.android.flashcards.MiscIds;
import com.fenbevan.android.flashcards.StringIds;
import com.fenbevan.android.flashcards.ViewIds;
import com.fenbevan.android.flashcards.support.CardFileImporter;
import com.fenbevan.android.flashcards.ui.FlashcardHost;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.ToastHelper;
import com.fenbevan.utils.Utilities;
import com.fenbevan.utils.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashcardDownloader extends BrowserActivity {
  /**
   * Static and dereferenced without a null check after each successful download, so it must be
   * assigned before a download finishes.
   */
  public static FlashcardHost host;
  /**
   * Shared by all instances and filled only by loadCatalog, one Category-typed entry per JSON
   * object, in file order.
   */
  private static final ArrayList<CatalogItem> catalogItems =  new ArrayList<CatalogItem>();
  /**
   * Maps the raw, unencoded deck name to its title; being non-empty is what makes loadCatalog
   * return early.
   */
  private static final Map<String, String> titlesByName = new HashMap<String, String>();

  BrowserActivity.ItemAdapter adapter;
  /**
   * Earlier adapter lists: openCategory pushes, goBack pops, and an empty stack means the category
   * list is showing.
   */
  private Stack<ArrayList<CatalogItem>> folderStack;
  /**
   * Created in initView on the UI thread, so every Runnable posted to it runs on that thread.
   */
  private Handler handler;

  ProgressDialog progressDialog;
  ListView listView;
  /**
   * Reused by findDatabases, which clears it each call, so a returned list is overwritten by the
   * next call.
   */
  private final ArrayList<CatalogItem> databaseItems = new ArrayList<CatalogItem>();

  /**
   * Orders by category, then by title; for example ("Math","Geometry") sorts before
   * ("Science","Atoms"), and ("Math","Algebra") before ("Math","Geometry").
   */
  Comparator<CatalogItem> itemComparator = new Comparator<CatalogItem>() {
    public int compare(CatalogItem object1, CatalogItem object2) {
      int val = object1.getCategory().compareTo(object2.getCategory());
      if (val != 0)
        return val;
      val = object1.getTitle().compareTo(object2.getTitle());
      return val;
    }
  };

  /**
   * Skips fonts by a case-insensitive suffix test (so "Font.TTF" is skipped), otherwise opens the
   * deck's helper, logs its card count and releases the helper in finally even when counting
   * throws.
   */
  public static void addFileToDb(File file, Activity activity) {
    if (file.getAbsolutePath().toLowerCase().endsWith(".ttf")) {
      return; //not a db, a font
    }
    FlashcardDBOpenHelper db = FlashcardDBOpenHelperManager.getHelper(activity, file.getAbsolutePath());
    try {
      Log.i("FlashcardDownloader", "### FlashcardDownloader: addFileToDb: card count = " + db.getCardDao().getTotalCount(null) +
          " for file " + file);
    }
    finally {
      FlashcardDBOpenHelperManager.releaseHelper(db);
    }
  }

  /**
   * Replaces the file with the bytes served for its name and returns it, or for a .zip returns the
   * .db extracted from it; progress dialog steps are posted to handler and left out when handler
   * is null.
   */
  public static File downloadDatabase(final File outFileFullPathAndName, final Handler handler,
      final Activity activity) throws Exception {
    // A one-element array lets the posted Runnables share the dialog that the first post creates
    // later on the handler thread.
    final ProgressDialog[] progressDialog = new ProgressDialog[] { null }; //need final var
    Log.i("FlashcardDownloader", "### FlashcardDownloader: downloadDatabase: outFileFullPathAndName = " +
        outFileFullPathAndName);
    if (outFileFullPathAndName == null) {
      throw new Exception("Could not get filename");
    }
    // Posts to the same handler run in posting order, so this creation runs before any later
    // setMax, setProgress or dismiss post.
    if (handler != null) {
      handler.post(new Runnable() {
        public void run() {
          progressDialog[0] = new ProgressDialog(activity);
          progressDialog[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          progressDialog[0].setMessage(activity.getString(StringIds.downloadProgressMessage));
          if (!activity.isFinishing())
            progressDialog[0].show();        
        }
      });
    }
          
    try {
      // Deleting then creating truncates any earlier copy before new bytes are written.
      if (outFileFullPathAndName.exists()) {
        outFileFullPathAndName.delete();
      }
      outFileFullPathAndName.createNewFile();
      OutputStream output = new FileOutputStream(outFileFullPathAndName);

      // The address is a fixed base plus the local file name, passed through
      // AppPreferences.serviceUrl before use.
      String myURL = AppPreferences.serviceUrl("https://cdn.rawgit.com/example-owner/example-repo/master/" + outFileFullPathAndName.getName());
      URL url = new URL(myURL);

      URLConnection urlConnection = url.openConnection();
      // URLConnection reports -1 when the server sends no length.
      final int fileSize = urlConnection.getContentLength();
      Log.i("FlashcardDownloader", "### FlashcardDownloader: downloadDatabase: fileSize = " +
          fileSize + ", myURL = " + url);
      if (handler != null) {
        handler.post(new Runnable() {
          public void run() {
            progressDialog[0].setMax(fileSize);
          }
        });        
      }
      final int BUFFER_SIZE = 8192;
      byte data[] = new byte[BUFFER_SIZE];
      int bytesRead, totalRead = 0, fraction = 0;
      InputStream input = null;
      input = urlConnection.getInputStream();
      BufferedInputStream in = new BufferedInputStream(input, 8192);
      final Runnable setProgressUndetermined = new Runnable() {
        public void run() {
          progressDialog[0].setProgress(-1);
        }
      };
      while ((bytesRead = in.read(data)) != -1) {
        output.write(data, 0, bytesRead);
        totalRead += bytesRead;
        fraction += bytesRead;
        // Throttles UI posts to roughly one per fiftieth of the file: with fileSize 1,000,000 the
        // threshold is 20,000, so three 8192-byte reads (24,576) trigger a post and reset the
        // counter.
        if (fraction > fileSize / 50) {
          if (handler != null) {
            handler.post(setProgressUndetermined);
          }
          fraction = 0;
        }
      }
      output.flush();
      output.close();
      input.close();

      if (outFileFullPathAndName.getName().endsWith(".zip")) {
        if (handler != null) {
          handler.post(new Runnable() {
            public void run() {
              progressDialog[0].setProgress(fileSize);
              progressDialog[0].setMessage(activity.getString(StringIds.extractingMessage));
            }
          });
        }
        // The archive is unpacked into the base path; the deck is the extracted .db of that name.
        ZipUtils.extract(outFileFullPathAndName, new File(AppPaths.basePath), null);
        outFileFullPathAndName.delete();
        // For basePath + "spanish.zip" this returns basePath + "spanish.db", after the archive
        // itself was deleted.
        return new File(outFileFullPathAndName.getAbsolutePath().replace(".zip", ".db"));
      }
      Log.d("FlashcardDownloader", "downloadDatabase: downloaded bytesRead = " + totalRead + ", fileSize = " +
          outFileFullPathAndName.length());
      return outFileFullPathAndName;
    }
    catch (SocketException | ConnectTimeoutException | UnknownHostException | SocketTimeoutException | SSLException e) {
      String message = "Problem connecting to the server, please try again later.";
      ToastHelper.showLongToast(message);
      throw e;
    }    
    catch (Exception e) {
      // Any other failure removes the partly written file and rethrows wrapped, with the original
      // as cause.
      if (outFileFullPathAndName.exists()) {
        outFileFullPathAndName.delete();
      }
      throw new Exception(e);
    }
    finally {
      // Dismissal is posted on every exit path; errors from dismiss are only printed since they
      // occur later on the handler thread.
      if (handler != null) {
        handler.post(new Runnable() {
          public void run() {
            try {
              progressDialog[0].dismiss();
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      }
    }
  }

  /**
   * Falls back to the given name when it has no title, for example before loadCatalog has run or
   * for a name not in the catalog.
   */
  public static String getTitle(String filename) {
    String title = filename;
    String temp = titlesByName.get(filename);
    if (temp != null) {
      title = temp;
    }
    return title;
  }

  /**
   * Reads the raw resource line by line into one string and parses it as a JSON array; each object
   * needs string fields name, title, category and description, or getString throws JSONException.
   */
  public static void loadCatalog(Context context) throws IOException, JSONException {
    // Guards against appending duplicate entries when called more than once.
    if (titlesByName.size() > 0) return;
    InputStream is = context.getResources().openRawResource(MiscIds.catalogJson);;
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line;
    while ((line = br.readLine()) != null) {
      sb.append(line).append("\n");
    }
    String contents = sb.toString();
    is.close();

    JSONArray json = new JSONArray(contents);
    for (int i = 0; i < json.length(); i++) {
      JSONObject object = json.getJSONObject(i);
      String name = object.getString("name");
      String title = object.getString("title");
      String category = object.getString("category");
      String description = object.getString("description");
      titlesByName.put(name, title);
      CatalogItem item = new CatalogItem();
      item.setType(CatalogItem.ItemType.Category);
      item.setTitle(title);
      item.setCategory(category);
      item.setDescription(description);
      // Stores the name URL-encoded as UTF-8, e.g. "my deck.db" becomes "my+deck.db"; downloads
      // use this encoded form both as the local file name and in the request path.
      item.setAttribute("filename", URLEncoder.encode(name, "UTF-8"));
      catalogItems.add(item);
    }   
  }

  public static ArrayList<CatalogItem> getCatalogItems() {
    return catalogItems;
  }

  /**
   * Builds copies typed Database for every catalog entry sharing the given item's category,
   * leaving catalogItems untouched.
   */
  private ArrayList<CatalogItem> findDatabases(CatalogItem inCategoryItem) {
    databaseItems.clear();
    String category = inCategoryItem.getCategory();
    for (int i = 0; i < catalogItems.size(); i++) {
      CatalogItem item = catalogItems.get(i);
      if (!category.equals(item.getCategory()))
        continue;
      CatalogItem copy = new CatalogItem();
      copy.setType(CatalogItem.ItemType.Database);
      copy.setTitle(item.getTitle());
      copy.setDescription(item.getDescription());
      copy.setCategory(item.getCategory());
      copy.setAttribute("filename", item.getAttribute("filename"));
      databaseItems.add(copy);
    }
    return databaseItems;
  }

  @Override
  protected void initView() {
    // handler and folderStack are created here, so openCategory, goBack and downloads rely on
    // initView having run first.
    adapter = new BrowserActivity.ItemAdapter(this, LayoutIds.listItem);

    folderStack = new Stack<ArrayList<CatalogItem>>();
    handler = new Handler();

    listView = (ListView) findViewById(ViewIds.itemList);
    listView.setAdapter(adapter);

    // Indeterminate, cancelable spinner; cancelling it finishes the activity instead of just
    // hiding the dialog.
    progressDialog = ProgressDialog.show(this, getString(StringIds.loadingTitle), getString(StringIds.loadingMessage),
        true, true, new DialogInterface.OnCancelListener() {
          public void onCancel(final DialogInterface inDialogInterface) {
            finish();
          }
        });

    Utilities.scheduler.submit(new Runnable() {
      ArrayList<CatalogItem> uniqueItems = new ArrayList<CatalogItem>();
      ArrayList<String> categories = new ArrayList<String>();

      // Keeps the first entry seen for each category and sorts them; [A/x, B/y, A/z] becomes [A/x,
      // B/y]. Both fields are cleared on each call.
      private ArrayList<CatalogItem> uniqueByCategory(ArrayList<CatalogItem> inItems) {
        uniqueItems.clear();
        categories.clear();
        for (CatalogItem item : inItems) {
          if (!categories.contains(item.getCategory())) {
            categories.add(item.getCategory());
            uniqueItems.add(item);
          }
        }
        Collections.sort(uniqueItems, itemComparator);
        return uniqueItems;
      }

      public void run() {
        try {
          final ArrayList<CatalogItem> catalog = uniqueByCategory(getCatalogItems());
          // Adapter changes are posted because this Runnable runs on a scheduler thread.
          handler.post(new Runnable() {
            public void run() {
              progressDialog.dismiss();
              adapter.clear();
              adapter.addItems(catalog);
            }
          });
        }
        catch (final Exception e) {
          handler.post(new Runnable() {
            public void run() {
              progressDialog.dismiss();
              if (!isFinishing()) {
                String message = e.getMessage();
                // Substitutes a readable message when the exception carries none or the literal
                // text "null".
                if (message == null || message.equals("null"))
                  message = "Timed out trying to connect to server, please try again later";
                // The isFinishing check keeps an alert from being shown for an activity that is
                // closing.
                new AlertDialog.Builder(FlashcardDownloader.this).setMessage(message).show();
              }
            }
          });
        }
      }
    });
  }

  @Override
  protected void openCategory(final CatalogItem category) {
    // Same cancel behaviour as initView: backing out of the spinner closes the activity.
    progressDialog = ProgressDialog.show(this, getString(StringIds.loadingTitle),
        getString(StringIds.loadingMessage), true, true,
        new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface arg0) {
            finish();
          }
        });

    Utilities.scheduler.submit(new Runnable() {
      public void run() {
        try {
          final ArrayList<CatalogItem> databases = findDatabases(category);
          // Saves the list being shown before it is replaced, so goBack can restore it.
          folderStack.push(adapter.getItems());
          handler.post(new Runnable() {
            public void run() {
              progressDialog.dismiss();
              adapter.clear();
              adapter.addItems(databases);
              // Scrolls to the top because the new list may be shorter than the old scroll
              // position.
              listView.setSelection(0);
            }
          });
        }
        catch (final Exception e) {
          handler.post(new Runnable() {
            public void run() {
              progressDialog.dismiss();
              if (!isFinishing()) {
                String message = e.getMessage();
                if (message == null || message.equals("null"))
                  message = "Timed out trying to connect to server, please try again later";
                new AlertDialog.Builder(FlashcardDownloader.this).setMessage(message).show();
              }
            }
          });
        }
      }
    });
  }

  @Override
  protected void showDownloadDialog(final CatalogItem item) {
    final Runnable download = new Runnable() {
      public void run() {
        final String filename = item.getAttribute("filename");
        // basePath and the encoded name are joined with plain concatenation, with no separator
        // added.
        final File outFile = new File(AppPaths.basePath + filename);
        try {
          // Download, count check, import and host refresh run in sequence; any exception skips
          // the remaining steps and shows the failure alert instead of the success message.
          File dbFile = downloadDatabase(outFile, handler, FlashcardDownloader.this);
          addFileToDb(dbFile, FlashcardDownloader.this);
          CardFileImporter.importFile(dbFile.toString());
          host.refresh();
          handler.post(new Runnable() {
            public void run() {
              try {
                String message = "Downloaded " + " file and tried to add card set to Flashcard Exchange. " +
                    "If there is a problem, please try adding the card set manually by using the ";
                // The import instructions differ because Honeycomb and later devices offer an
                // import button on the file browser screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                  message += "Import Flashcard Set button on the File Browser screen.";
                }
                else {
                  message += "Menu > File Browser option, then Import Card Set.";
                }
                new AlertDialog.Builder(FlashcardDownloader.this)
                  .setMessage(message)
                  .setPositiveButton("OK", null)
                  .show();
              }
              catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
        }
        catch (final Exception e) {
          e.printStackTrace();
          handler.post(new Runnable() {
            public void run() {
              new AlertDialog.Builder(FlashcardDownloader.this)
                .setMessage("Please check your WIFI of cellular connection and try again.")
                .setTitle("Problem downloading file " + filename)
                .setPositiveButton("OK", null)
                .show();
            }
          });
         
        }
      }
    };

    View view = View.inflate(this, LayoutIds.downloadDialog, null);
    TextView textView = (TextView) view.findViewById(ViewIds.descriptionText);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    // The fixed prefix string is placed before the catalog description, and the combined text is
    // parsed as HTML.
    textView.setText(Html.fromHtml(getString(StringIds.descriptionPrefix) + item.getDescription()));

    final String filename = item.getAttribute("filename");
    new AlertDialog.Builder(this)
      .setView(view)
      .setTitle(getString(StringIds.downloadTitlePrefix) + filename)
      .setPositiveButton(getString(StringIds.downloadButton),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface d, int which) {
            Utilities.scheduler.submit(download);
          }
        }
      )
      .setNegativeButton(getString(StringIds.cancelButton), null)
      .setOnDismissListener(new DialogInterface.OnDismissListener() {
        public void onDismiss(final DialogInterface dialog) {
          // Skips the extra dismiss when the activity is finishing or no dialog is passed.
          if (!isFinishing() && dialog != null) {
            dialog.dismiss();
          }
        }
      })
      .show();
  }

  @Override
  protected CatalogItem getItem(int position) {
    // Maps a list position to the adapter's item; BrowserActivity uses this to resolve the item at
    // that position.
    return adapter.getItem(position);
  }

  @Override
  protected void goBack() {
    // A null stack means initView has not run yet; either that or an empty stack closes the
    // activity rather than navigating.
    if (folderStack == null || folderStack.empty()) {
      finish();
    }
    else {
      adapter.clear();
      // Restores the list saved by the matching openCategory push, which is the category list for
      // a single level.
      ArrayList<CatalogItem> items = folderStack.pop();
      adapter.addItems(items);
      listView.setSelection(0);
    }
  }
}
