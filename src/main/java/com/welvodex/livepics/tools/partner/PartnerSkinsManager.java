/*
 * Supplies the colours used to theme the interface, taking each from the selected partner's stored
 * skin when one is loaded and from a built-in skin otherwise. One shared instance is created
 * lazily; its constructor fetches the skin DAO, builds the built-in skin and subscribes to the
 * web-service bus. getPartnerSkins posts a request event on that bus when the device has a data
 * connection, and the response handler replaces all stored skins in an asynchronous transaction.
 * setSelectedPartner reads one stored skin by partner id, so a selection finds only skins saved by
 * an earlier response.
 */
package com.welvodex.livepics.tools.partner;

import android.graphics.Color;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.responses.PartnerSkinsResponse;
import com.welvodex.livepics.networking.models.responses.utils.Skin;
import com.welvodex.livepics.networking.models.responses.utils.SkinCodes;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.PartnerSkin;
import com.welvodex.livepics.persistence.models.PartnerSkinDao;
import com.welvodex.livepics.tools.bus.webevents.GetPartnerSkinsBusEvent;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DeviceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PartnerSkinsManager
{
  /**
   * Created on the first call to getInstance, which is synchronized so two threads cannot each
   * build a manager and register it on the bus.
   */
  private static PartnerSkinsManager sInstance = null;

  /**
   * Built once in the constructor; every colour getter reads it whenever mCurrentSkin is null.
   */
  private PartnerSkin mDefaultSkin;
  /**
   * Skin of the selected partner, or null when the selection was reset or set with a null or empty
   * id.
   */
  private PartnerSkin mCurrentSkin;

  private PartnerSkinDao mPartnerSkinsDao;

  public static synchronized PartnerSkinsManager getInstance()
  {
    if (sInstance == null)
    {
      sInstance = new PartnerSkinsManager();
    }

    return sInstance;
  }

  private PartnerSkinsManager()
  {
    mPartnerSkinsDao = DatabaseProvider.getInstance().getPartnerSkinsDao();
    initDefaultSkin();
    // Registration makes this instance the receiver of PartnerSkinsResponse events; the DAO is
    // assigned before it because the handler writes through it.
    WSwipeApplication.getWebServiceBus().register(this);
  }

  private void initDefaultSkin()
  {
    // All sixteen colour fields and the background URI are set, so every getter has a value to
    // parse when no partner is selected.
    mDefaultSkin = new PartnerSkin();

    mDefaultSkin.setBackground("#F3F3F3");
    mDefaultSkin.setBackgroundText("#5D5D5D");
    mDefaultSkin.setBackgroundTextLighter("#5D5D5D");
    mDefaultSkin.setBox("#FFFFFF");
    mDefaultSkin.setBoxLighter("#FFFFFF");
    mDefaultSkin.setBoxSeparator("#F9735B");
    mDefaultSkin.setBoxText("#5D5D5D");
    mDefaultSkin.setBoxTextLighter("#5D5D5D");
    mDefaultSkin.setHint("#E3E3E3");
    mDefaultSkin.setHintText("#000000");
    mDefaultSkin.setLink("#F9735B");
    mDefaultSkin.setLogoOuter("#5D5D5D");
    mDefaultSkin.setPrimary("#F9735B");
    mDefaultSkin.setPrimaryDarker("#F9735B");
    mDefaultSkin.setPrimaryText("#FFFFFF");
    mDefaultSkin.setPrimaryTextLighter("#FFFFFF");
    mDefaultSkin.setUriPrimaryBackground("android.resource://com.welvodex.wswipe/drawable/bg_wswipe");
  }

  /**
   * Sets selected partner.
   *
   * @param partnerId
   *     selected partner's id
   */
  public void setSelectedPartner(String partnerId)
  {
    // An empty id is treated like null: both clear the selection so the getters fall back to the
    // default skin.
    if (partnerId != null && !partnerId.equals(""))
    {
      // Reads from the database at call time; a skin is available here only after a response has
      // been stored.
      mCurrentSkin = mPartnerSkinsDao.load(partnerId);
    } else
    {
      mCurrentSkin = null;
    }
  }

  /**
   * Resets selected partner to default partner (or no partner at all).
   */
  public void resetSelectedPartner()
  {
    mCurrentSkin = null;
  }

  public void getPartnerSkins()
  {
    // Without a data connection nothing is posted, so no response arrives and the stored skins
    // stay as they are.
    if (DeviceUtils.isDataConnected(WSwipeApplication.getContext()))
    {
      // The request carries the current user's auth token and the settings version held by
      // PartnersManager.
      GetPartnerSkinsBusEvent partnerSkinsBusEvent = new GetPartnerSkinsBusEvent(
          CurrentUser.getInstance().getAuthToken(),
          PartnersManager.getInstance().getSettingsVersion()
      );
      WSwipeApplication.getWebServiceBus().post(partnerSkinsBusEvent);
    }
  }

  public int getBackgroundColour()
  {
    // Every getter follows this pattern: parse the selected skin's value if a partner is selected,
    // else the default's. Color.parseColor throws IllegalArgumentException for a string it does
    // not recognise, such as a malformed code stored for a partner.
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBackground())
        : Color.parseColor(mDefaultSkin.getBackground());
  }

  public int getBackgroundTextColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBackgroundText())
        : Color.parseColor(mDefaultSkin.getBackgroundText());
  }

  public int getBackgroundTextLighterColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBackgroundTextLighter())
        : Color.parseColor(mDefaultSkin.getBackgroundTextLighter());
  }

  public int getBoxColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBox()) : Color.parseColor(mDefaultSkin.getBox());
  }

  public int getBoxLighterColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBoxLighter())
        : Color.parseColor(mDefaultSkin.getBoxLighter());
  }

  public int getBoxSeparatorColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBoxSeparator())
        : Color.parseColor(mDefaultSkin.getBoxSeparator());
  }

  public int getBoxTextColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBoxText())
        : Color.parseColor(mDefaultSkin.getBoxText());
  }

  public int getBoxTextLighterColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getBoxTextLighter())
        : Color.parseColor(mDefaultSkin.getBoxTextLighter());
  }

  public int getHintColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getHint()) : Color.parseColor(mDefaultSkin.getHint());
  }

  public int getHintTextColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getHintText())
        : Color.parseColor(mDefaultSkin.getHintText());
  }

  public int getLinkColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getLink()) : Color.parseColor(mDefaultSkin.getLink());
  }

  public int getLogoOuterColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getLogoOuter())
        : Color.parseColor(mDefaultSkin.getLogoOuter());
  }

  public int getPrimaryColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getPrimary()) : Color.parseColor(mDefaultSkin.getPrimary());
  }

  public int getPrimaryDarkerColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getPrimaryDarker())
        : Color.parseColor(mDefaultSkin.getPrimaryDarker());
  }

  public int getPrimaryTextColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getPrimaryText())
        : Color.parseColor(mDefaultSkin.getPrimaryText());
  }

  public int getPrimaryTextLighterColour()
  {
    return mCurrentSkin != null ? Color.parseColor(mCurrentSkin.getPrimaryTextLighter())
        : Color.parseColor(mDefaultSkin.getPrimaryTextLighter());
  }


  @Subscribe
  public void onGetPartnerSkinsResponse(final PartnerSkinsResponse response)
  {
    // A null response, a null skin list or an empty one is ignored, leaving previously stored
    // skins in place.
    if (response != null && response.getSkins() != null && response.getSkins().size() > 0)
    {
      // The work runs in an async session, so this handler returns before the rows are written;
      // mCurrentSkin is not reloaded here and keeps the skin loaded earlier.
      mPartnerSkinsDao.getSession().startAsyncSession().callInTx(
          new Callable<Object>()
          {
            @Override
            public Object call() throws Exception
            {
              List<PartnerSkin> dbSkins = new ArrayList<>();
              // Deleting every row first means partners absent from this response lose their
              // skins; the delete and the insert run in the same transaction.
              mPartnerSkinsDao.deleteAll();

              for (Skin skin : response.getSkins())
              {
                PartnerSkin dbSkin = convertToDbSkin(skin);
                dbSkins.add(dbSkin);
              }

              mPartnerSkinsDao.insertOrReplaceInTx(dbSkins);

              return null;
            }
          }
      );
    }
  }

  /**
   * Copies the partner id and each colour code from the skin's SkinCodes in the PartnerSkin
   * constructor's argument order; a null skin yields null.
   */
  private PartnerSkin convertToDbSkin(Skin skin)
  {
    PartnerSkin dbSkin = null;

    if (skin != null)
    {
      SkinCodes skinCodes = skin.getSkinCodes();
      dbSkin = new PartnerSkin(
          skin.getPartnerId(),
          skinCodes.getBackground(),
          skinCodes.getBackgroundText(),
          skinCodes.getBackgroundTextLighter(),
          skinCodes.getBox(),
          skinCodes.getBoxLighter(),
          skinCodes.getBoxSeparator(),
          skinCodes.getBoxText(),
          skinCodes.getBoxTextLighter(),
          skinCodes.getHint(),
          skinCodes.getHintText(),
          skinCodes.getLink(),
          skinCodes.getLogoOuter(),
          skinCodes.getPrimary(),
          skinCodes.getPrimaryDarker(),
          skinCodes.getPrimaryText(),
          skinCodes.getPrimaryTextLighter(),
          skinCodes.getUriPrimaryBackground()
      );
    }

    return dbSkin;
  }
}
