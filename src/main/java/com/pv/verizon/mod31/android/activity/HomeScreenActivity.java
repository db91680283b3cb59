/*
 * Home screen showing a carousel of leaderboard artwork above a list of menu command buttons, both
 * filled from catalog home data. onCreate_Impl either forwards a third-party launch intent and
 * defers setup until onActivityResult, or calls init. init builds the views and then either reuses
 * RetainedData from the previous instance or creates new adapters and starts a CatalogHomeJob.
 * CatalogHomeListener marks the data fetched and posts the carousel update to the UI thread. The
 * dataFetched flag, guarded by dataFetchedLock, decides whether onResume fetches again, whether
 * state is retained across a configuration change, and what is saved in the instance bundle.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.CarouselAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.network.job.CatalogHomeJob;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.network.startup.StartupJob;
import com.pv.verizon.mod31.android.widget.Carousel;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.List;

public class HomeScreenActivity extends MainMenuActivity
{
  /**
   * Bundle key under which onSaveInstanceState stores dataFetched and onCreate_Impl reads it back.
   */
  private static final String DATA_FETCHED = "dataFetched";

  private static final boolean DEBUG = false;

  /**
   * Set in the constructor and cleared only in finish(); isRunning reports whether it is non-null.
   */
  private static HomeScreenActivity instance = null;

  private ListView buttonContainer;

  private CarouselAdapter carouselAdapter;

  private Carousel carousel;

  private boolean initialized;

  /**
   * -1 means no remembered position, so setInitialCarouselPosition centers the carousel instead.
   */
  private int initialCarouselPosition = -1;

  /**
   * Guards dataFetched between CatalogHomeListener.update and the lifecycle callbacks that read
   * it.
   */
  private Object dataFetchedLock = new Object();

  private boolean dataFetched = false;

  /**
   * True while a forwarded third-party launch is pending; it stops onResume from fetching and
   * onOrientationChanged from rebuilding views.
   */
  private boolean thirdPartyLaunch = false;

  private List<NodeDisplay> leaderboardNodes;

  private MenuItemAdapter menuItemAdapter;

  /**
   * Kept only on the third-party path, so onActivityResult can run the deferred init with the
   * original bundle.
   */
  private Bundle savedInstanceState;

  public HomeScreenActivity()
  {
    super(Screen.SCRN_MAIN);
    wantsOnOrientationChangedCall = true;

    instance = this;
  }

  /**
   * Releases the carousel and menu list views. Called before views are rebuilt on rotation and
   * again in onDestroy; the adapters are left alone here.
   */
  private void cleanupUIComponents()
  {

    if (carousel != null)
    {
      carousel.onDestroy();
      carousel = null;
    }

    if (buttonContainer != null)
    {
      ActivityUtils.destroy(buttonContainer);
      buttonContainer = null;
    }
  }

  private void do3rdPartyLaunch(Intent intent)
  {
    Intent wantedIntent = IntentUtils.get3rdPartyLaunchIntent(intent);
    startActivity(wantedIntent);
  }

  private void fetchCatalogHomeData()
  {
    // The connecting overlay is shown only until StartupJob has succeeded once.
    if (!StartupJob.hasSuccessfullyExecuted())
    {
      showConnectingOverlay();
    }
    // On error the filtered listener shows a dialog and, once it is closed, finishes this
    // activity. Constructing CatalogHomeJob is the only call made, and the instance is not kept.
    ErrorFilteredJobListener catalogHomeListener = new ErrorFilteredJobListener(new CatalogHomeListener(),
        getActivityUtils(), ErrorFilteredJobListener.OnErrorDialogCloseAction.FINISH_ACTIVITY);
    new CatalogHomeJob(catalogHomeListener);
  }

  /**
   * Returns one entry per leaderboard node: the bytes of its first artwork, or null. Example:
   * three nodes where the second has an empty artwork list give {art0, null, art2}.
   * leaderboardNodes must be non-null.
   */
  private byte[][] getLeaderboardArtwork()
  {
    int count = leaderboardNodes.size();
    byte[][] ret = new byte[count][];
    for (int xx = 0; xx < count; xx++)
    {
      ret[xx] = null;
      NodeDisplay nd = leaderboardNodes.get(xx);
      if (nd != null)
      {
        DataList artworkList = nd.getNodeArtworkList();
        if (artworkList != null)
        {
          if (artworkList.size() > 0)
          {
            NodeArtwork artworkObject = (NodeArtwork) artworkList.elementAt(0);
            if (artworkObject != null)
            {
              ret[xx] = artworkObject.getNodeArtwork();
            }
          }
        }
      }
    }
    return ret;
  }

  /**
   * Entries line up by index with getLeaderboardArtwork. A node gets its category name only when
   * its overwrite flag equals "Y"; otherwise, or for a null node, the entry is null.
   */
  private String[] getLeaderboardTitles()
  {
    int count = leaderboardNodes.size();
    String[] ret = new String[count];
    for (int xx = 0; xx < count; xx++)
    {
      ret[xx] = null;
      NodeDisplay nd = leaderboardNodes.get(xx);
      if (nd != null)
      {
        if (nd.getCategoryDescriptionOverwrite().equals("Y"))
        {
          ret[xx] = nd.getCategoryName();
        }
        else
        {
          ret[xx] = null;
        }
      }
    }
    return ret;
  }

  /**
   * The base onCreate_Impl sets the home layout, and it must run before initUIComponents because
   * the view lookups need that content view.
   */
  private void init(Bundle savedInstanceState)
  {
    super.onCreate_Impl(savedInstanceState, R.layout.home);

    initUIComponents();

    final RetainedData retained = (RetainedData) getLastNonConfigurationInstance();

    // A retained object exists only if dataFetched was true when it was created, and dataFetched
    // here comes from the restored bundle, so both must agree before the old adapters are reused.
    if (retained != null && dataFetched)
    {
      restoreRetainedData(retained);
    }
    else
    {
      carouselAdapter = new CarouselAdapter(this, carousel.getLargeImageSize(), carousel.getSmallImageSize(), carousel
          .getWrapThreshold());

      carousel.setAdapter(carouselAdapter);

      menuItemAdapter = new MenuItemAdapter(this);
      buttonContainer.setAdapter(menuItemAdapter);

      fetchCatalogHomeData();
    }
    initialized = true;
  }

  public static boolean isRunning()
  {
    return (instance != null);
  }

  /**
   * Reuses the previous instance's adapters and data. The image sizes are reapplied because the
   * new layout's carousel may report different dimensions. setMenuButtons rebinds this instance's
   * listeners onto the reused menu adapter.
   */
  private void restoreRetainedData(RetainedData retained)
  {
    carouselAdapter = retained.carouselAdapter;
    menuCommands = retained.menuCommands;
    menuItemAdapter = retained.menuItemAdapter;
    initialCarouselPosition = retained.initialCarouselPosition;
    mainMenuData = retained.mainMenuData;
    if (mainMenuData != null)
    {
      leaderboardNodes = mainMenuData.getNodes("LEADERBOARD");
    }
    setMenuButtons();

    carouselAdapter.updateDimensions(carousel.getLargeImageSize(), carousel.getSmallImageSize(), carousel.getWrapThreshold());
    carouselAdapter.updateWrapMode();
    carousel.setAdapter(carouselAdapter);
    setInitialCarouselPosition();
    buttonContainer.setAdapter(menuItemAdapter);
  }

  /**
   * Resetting the position to -1 afterwards means a later call centers the carousel unless a new
   * position is recorded first.
   */
  private void setInitialCarouselPosition()
  {
    if (initialCarouselPosition != -1)
    {
      carousel.setSelection(initialCarouselPosition);
    }
    else
    {
      carousel.setSelection(carouselAdapter.getCenterPosition());
    }
    initialCarouselPosition = -1;
  }

  /**
   * The leaderboard nodes are read on the calling thread, while all adapter and view updates are
   * posted to the UI thread. The selection is set before notifyDataSetChanged so the redraw starts
   * at the center item.
   */
  private void showCarousel()
  {
    leaderboardNodes = mainMenuData.getNodes("LEADERBOARD");
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        carouselAdapter.setImageData(getLeaderboardArtwork());
        carouselAdapter.setTitleData(getLeaderboardTitles());
        carouselAdapter.updateWrapMode();
        carousel.setSelection(carouselAdapter.getCenterPosition());
        carouselAdapter.notifyDataSetChanged();
        carousel.updateButtonsVisibility();
      }
    });
  }

  @Override
  public void finish()
  {
    instance = null;
    super.finish();
  }

  /**
   * Looks up views in whatever layout is current. It is called from init and again after rotation
   * replaces the content view, so the old references must be cleared first.
   */
  protected void initUIComponents()
  {
    registerSoftkeys(SoftkeyBar.EXIT_SEARCH_OPTIONS);
    carousel = (Carousel) findViewById(R.id.carousel);

    Button leftButton = (Button) findViewById(R.id.carousel_left_button);
    Button rightButton = (Button) findViewById(R.id.carousel_right_button);
    carousel.setButtons(leftButton, rightButton);
    buttonContainer = (ListView) findViewById(R.id.menu_button_container);
    carousel.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Only a click on the already selected item opens its detail screen
        if (position == ((Carousel) parent).getLastSelectedPosition())
        {
          if (leaderboardNodes != null)
          {
            // The item id, not the position, indexes leaderboardNodes, so this relies on
            // CarouselAdapter returning node indices as ids.
            NodeDisplay nd = leaderboardNodes.get((int) id);
            LeaderBoardUtils
                .leaderBoardItemClicked(HomeScreenActivity.this, nd.getCategoryID(), FromPageMappings.MAIN_MENU_LEADERBOARD.getFromPageID());
          }

        }
      }
    });
  }

  /**
   * Result code 14 finishes the home screen as well. Any other result ends the pending third-party
   * launch and completes the init that onCreate_Impl skipped.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == 14)
    {
      finish();
    }
    else
    {
      thirdPartyLaunch = false;

      if (!initialized)
      {
        init(savedInstanceState);
        initialized = true;
      }
    }
  }
  
  @Override
  protected void onButtonClick(View view)
  {
    // The tag is the command name that MenuItemAdapter.setContents stored on the button.
    String commandName = (String) view.getTag();
    ServerCommand.getDisplayName(commandName);

    if (ServerCommand.WHATS_HOT.commandName.equals(commandName))
    {
      startActivity(WhatsHotListActivity.class);
    }
    else if (ServerCommand.WHATS_NEW.commandName.equals(commandName))
    {
      startActivity(WhatsNewListActivity.class);
    }
    else if (ServerCommand.WISHLIST.commandName.equals(commandName))
    {
      startActivity(WishlistActivity.class);
    }
    else if (ServerCommand.JUKEBOXES_AND_PLAYLISTS.commandName.equals(commandName))
    {
      startActivity(JukeBoxesPlaylistsActivity.class);
    }
    else if (ServerCommand.BROWSE.commandName.equals(commandName))
    {
      // BROWSE matches a CATEGORY node by display name, while the branches below match by category
      // name. If no node matches, nothing is launched.
      for (NodeDisplay nd : mainMenuData.getNodes("CATEGORY"))
      {
        if (commandName.equalsIgnoreCase(nd.getDisplayName()))
        {
          Intent i = new Intent(this.getApplicationContext(), BrowseActivity.class);
          i.putExtra("com.pv.verizon.mod31.android.categoryId", nd.getCategoryID());
          startActivity(i);
          break;
        }
      }
    }
    else if (ServerCommand.RECENT_PURCHASE.commandName.equals(commandName))
    {
      startActivity(RecentPurchasesActivity.class);
    }
    else if (ServerCommand.MANAGE_MY_MUSIC.commandName.equals(commandName))
    {
      // Finds the first CATEGORY node whose category name equals the command, ignoring case, and
      // passes its id, its display name and the command itself to the launched screen.
      for (NodeDisplay nd : mainMenuData.getNodes("CATEGORY"))
      {
        if (commandName.equalsIgnoreCase(nd.getCategoryName()))
        {
          Intent i = new Intent(this.getApplicationContext(), ManageMyMusicActivity.class);
          i.putExtra("com.pv.verizon.mod31.android.categoryId", nd.getCategoryID());
          i.putExtra("com.pv.verizon.mod31.android.title", nd.getDisplayName());
          i.putExtra("com.pv.verizon.mod31.android.categoryName", commandName);
          startActivity(i);
          break;
        }
      }
    }
    else if (ServerCommand.SETTINGS.commandName.equals(commandName))
    {
      for (NodeDisplay nd : mainMenuData.getNodes("CATEGORY"))
      {
        if (commandName.equalsIgnoreCase(nd.getCategoryName()))
        {
          Intent i = new Intent(this.getApplicationContext(), SettingsActivity.class);
          i.putExtra("com.pv.verizon.mod31.android.categoryId", nd.getCategoryID());
          i.putExtra("com.pv.verizon.mod31.android.title", nd.getDisplayName());
          i.putExtra("com.pv.verizon.mod31.android.categoryName", commandName);
          startActivity(i);
          break;
        }
      } 
    }
    else if (ServerCommand.MUSIC_INBOX.commandName.equals(commandName))
    {
      for (NodeDisplay nd : mainMenuData.getNodes("CATEGORY"))
      {
        if (commandName.equalsIgnoreCase(nd.getCategoryName()))
        {
          Intent i = new Intent(this.getApplicationContext(), MusicInboxActivity.class);
          i.putExtra("com.pv.verizon.mod31.android.categoryId", nd.getCategoryID());
          i.putExtra("com.pv.verizon.mod31.android.title", nd.getDisplayName());
          i.putExtra("com.pv.verizon.mod31.android.categoryName", commandName);
          startActivity(i);
          break;
        }
      }
    }
  }

  @Override
  public void onCreate_Impl(Bundle savedInstanceState)
  {
    Intent intent = getIntent();
    String action = intent.getAction();
    
    // dataFetched is restored before init runs, because init uses it to decide whether retained
    // data may be reused.
    if(savedInstanceState != null)
    {
      dataFetched = savedInstanceState.getBoolean(DATA_FETCHED, false);
    }
    
    // For a third-party launch, the bundle is stored and init is deferred until onActivityResult.
    if ("com.pv.verizon.mod31.android.activity.IntentUtils.3rdPartyLaunch".equals(action))
    {
      thirdPartyLaunch = true;
      this.savedInstanceState = savedInstanceState;

      do3rdPartyLaunch(intent);
    }
    else
    {
      init(savedInstanceState);
    }
  }

  /**
   * The adapters and leaderboard nodes are destroyed only when finishing. On a configuration
   * change they are only dereferenced here, since RetainedData has already handed them to the next
   * instance. The application state is set to NO_STARTUP only when finishing.
   */
  @Override
  protected void onDestroy()
  {      
    if (carouselAdapter != null)
    {
      if(this.isFinishing())
      {
        carouselAdapter.onDestroy();        
      }
      carouselAdapter = null;
    }

    if (menuItemAdapter != null)
    {
      if(this.isFinishing())
      {
        menuItemAdapter.onDestroy();
      }
      menuItemAdapter = null;
    }
    
    if (leaderboardNodes != null)
    {
      if(this.isFinishing())
      {
        ActivityUtils.destroy(leaderboardNodes);
      }
      leaderboardNodes = null;
    }

    cleanupUIComponents();

    if (this.isFinishing())
    {
      setApplicationState(AppState.NO_STARTUP);
    }
    
    super.onDestroy();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean retVal = false;

    // Only a tracked, non-cancelled back key-up is handled here. An open options menu gets the key
    // first; otherwise the key acts like the exit softkey and is consumed.
    if (!event.isCanceled() && event.isTracking() && keyCode == KeyEvent.KEYCODE_BACK)
    {

      if (isOptionsMenuShown())
      {
        retVal = super.onKeyUp(keyCode, event);
      }
      else
      {
        handleExitSoftKey();
        retVal = true;
      }
    }
    else
    {
      retVal = super.onKeyUp(keyCode, event);
    }
    return retVal;
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    String action = intent.getAction();
    // Only the third-party launch action is acted on; other new intents are ignored.
    if ("com.pv.verizon.mod31.android.activity.IntentUtils.3rdPartyLaunch".equals(action))
    {
      thirdPartyLaunch = true;
      do3rdPartyLaunch(intent);
    }
  }

  @Override
  protected void onOrientationChanged()
  {
    // Skipped entirely while a third-party launch is pending. Once initialized, only the views are
    // rebuilt: the adapters survive and the last carousel selection is restored. Before that, a
    // full init runs with no bundle.
    if (!thirdPartyLaunch)
    {
      if (initialized)
      {
        initialCarouselPosition = carousel.getLastSelectedPosition();
        cleanupUIComponents();
        setContentViewForRotation(R.layout.home);
        initUIComponents();
        if (carouselAdapter != null)
        {
          carousel.setAdapter(carouselAdapter);
          setInitialCarouselPosition();
        }
        else
        {
          Logger.logError("HOME: CAROUSEL ADAPTER NULL");
        }
        if (menuItemAdapter != null)
        {
          buttonContainer.setAdapter(menuItemAdapter);
        }
        else
        {
          Logger.logError("HOME: MENU ITEM ADAPTER NULL");
        }
      }
      else
      {
        init(null);
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Any resume while dataFetched is false starts a CatalogHomeJob, and the lock keeps the check
    // consistent with CatalogHomeListener.update.
    if (!thirdPartyLaunch)
    {
      synchronized (dataFetchedLock)
      {
        if (!dataFetched)
        {
          fetchCatalogHomeData();
        }
      }
    }
  }

  /**
   * Returns null until data is fetched, so the next instance's init creates fresh adapters and
   * fetches again.
   */
  @Override
  public Object onRetainNonConfigurationInstance()
  {
    RetainedData retained = null;

    synchronized (dataFetchedLock)
    {
      if (dataFetched)
      {
        retained = new RetainedData();
      }
    }

    return retained;
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // Saving under the lock keeps the stored flag consistent with a concurrent listener update.
    synchronized (dataFetchedLock)
    {
      super.onSaveInstanceState(outState);
      outState.putBoolean(DATA_FETCHED, dataFetched);
    }
  }

  /**
   * Pushes this activity's listeners and current command list into the menu adapter.
   * menuItemAdapter must already exist.
   */
  @Override
  protected void setMenuButtons()
  {
    menuItemAdapter.setListeners(menuClickListener, buttonTouchListener);
    menuItemAdapter.setMenuCommands(menuCommands);
  }

  /**
   * List adapter with one button per command name. Rows get their text from
   * ServerCommand.getDisplayName, and clicks go to the shared menu listener.
   */
  private static class MenuItemAdapter extends BaseAdapter
  {
    private Context context;

    private List<String> menuCommands;

    private View.OnClickListener menuClickListener;

    private ButtonTouchListener buttonTouchListener;

    public MenuItemAdapter(Context context)
    {
      this.context = context;
    }

    public int getCount()
    {
      // A null command list, including after onDestroy, yields zero rows.
      return (menuCommands != null) ? menuCommands.size() : 0;
    }

    public Object getItem(int i)
    {
      return menuCommands.get(i);
    }

    public long getItemId(int i)
    {
      return 0;
    }

    /**
     * A recycled view carries its ButtonHolder as its tag. The button is looked up again on every
     * call and the tag is reset.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ButtonHolder holder;
      View v = convertView;
      if (v == null)
      {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.home_menu_button, null);
        holder = new ButtonHolder();
      }
      else
      {
        holder = (ButtonHolder) v.getTag();
      }

      holder.btn = (Button) v.findViewById(R.id.menu_button);
      v.setTag(holder);

      setContents(position, holder.btn);
      return v;
    }

    /**
     * Drops every reference so the adapter does not hold the activity context; getCount then
     * returns 0.
     */
    public void onDestroy()
    {
      context = null;
      menuCommands = null;
      menuClickListener = null;
      buttonTouchListener = null;
    }

    public void setListeners(View.OnClickListener menuClickListener, ButtonTouchListener buttonTouchListener)
    {
      this.menuClickListener = menuClickListener;
      this.buttonTouchListener = buttonTouchListener;
    }

    public void setMenuCommands(List<String> menuCommands)
    {
      this.menuCommands = menuCommands;
    }

    private void setContents(int position, Button button)
    {
      if (menuCommands != null)
      {
        String commandName = menuCommands.get(position);
        String displayName = ServerCommand.getDisplayName(commandName);
        button.setText(displayName);
        button.setTag(commandName);
        button.setOnClickListener(menuClickListener);
        button.setDrawingCacheEnabled(true);
        button.setOnTouchListener(buttonTouchListener);
      }
    }

    class ButtonHolder
    {
      Button btn;
    }
  }

  /**
   * dataFetched is set, the base update runs, and showCarousel is called, all under
   * dataFetchedLock. showCarousel reads mainMenuData right after the base update.
   */
  private class CatalogHomeListener extends MainMenuContentListener
  {
    @Override
    public void update(String id, Object item)
    {
      synchronized (dataFetchedLock)
      {
        dataFetched = true;
        super.update(id, item);
        showCarousel();
      }
    }
  }

  /**
   * Each field copies the outer activity's value when the object is created in
   * onRetainNonConfigurationInstance. The next instance reads these values back in
   * restoreRetainedData.
   */
  private class RetainedData
  {
    public final CarouselAdapter carouselAdapter = HomeScreenActivity.this.carouselAdapter;

    public final List<String> menuCommands = HomeScreenActivity.this.menuCommands;

    public final int initialCarouselPosition = HomeScreenActivity.this.initialCarouselPosition;

    public final ContentByGroup mainMenuData = HomeScreenActivity.this.mainMenuData;

    public final MenuItemAdapter menuItemAdapter = HomeScreenActivity.this.menuItemAdapter;
  }


  
}
