/*
 * Maps Android layout resource ids and root-view tags to the data-binding classes for 99 layouts,
 * and names two further mappers to consult. A layout id first goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 99. A switch on that number then checks
 * the root view's tag against the one string expected for that layout and constructs the matching
 * binding class. getLayoutId works in the other direction, from a tag string through
 * InnerLayoutIdLookup back to the layout id, and convertBrIdToString reads variable names from
 * InnerBrLookup. All tables are static and filled in static initializers, so they are complete
 * before any method can read them.
 */
package com.media.blued_app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.databinding.ActExchangeBindingImpl;
import com.media.blued_app.databinding.ActMineInfoBindingImpl;
import com.media.blued_app.databinding.ActModifyNicknameBindingImpl;
import com.media.blued_app.databinding.ActRetrieveBindingImpl;
import com.media.blued_app.databinding.ActivityAppStoreBindingImpl;
import com.media.blued_app.databinding.FragSignInBindingImpl;
import com.media.blued_app.databinding.FragSignUpBindingImpl;
import com.media.blued_app.databinding.FragmentTabsBaseBindingImpl;
import com.media.blued_app.databinding.ItemActorBindingImpl;
import com.media.blued_app.databinding.ItemAdLongBindingImpl;
import com.media.blued_app.databinding.ItemAdShortBindingImpl;
import com.media.blued_app.databinding.ItemAdVBindingImpl;
import com.media.blued_app.databinding.ItemAddAiCustomBindingImpl;
import com.media.blued_app.databinding.ItemAiCateBindingImpl;
import com.media.blued_app.databinding.ItemAiChooseBindingImpl;
import com.media.blued_app.databinding.ItemAiEmojiBindingImpl;
import com.media.blued_app.databinding.ItemAiFaceBindingImpl;
import com.media.blued_app.databinding.ItemAiFileBindingImpl;
import com.media.blued_app.databinding.ItemAiMsgBindingImpl;
import com.media.blued_app.databinding.ItemAiMyBindingImpl;
import com.media.blued_app.databinding.ItemAiMyNovelBindingImpl;
import com.media.blued_app.databinding.ItemAiResourceBindingImpl;
import com.media.blued_app.databinding.ItemAiVideoBindingImpl;
import com.media.blued_app.databinding.ItemAlarmBindingImpl;
import com.media.blued_app.databinding.ItemAnthologyBindingImpl;
import com.media.blued_app.databinding.ItemAnthologyHorizontalBindingImpl;
import com.media.blued_app.databinding.ItemApp3BindingImpl;
import com.media.blued_app.databinding.ItemAppHorizontalBindingImpl;
import com.media.blued_app.databinding.ItemAppVBindingImpl;
import com.media.blued_app.databinding.ItemAppVSmallBindingImpl;
import com.media.blued_app.databinding.ItemAppVerticalBindingImpl;
import com.media.blued_app.databinding.ItemBannerHeaderBindingImpl;
import com.media.blued_app.databinding.ItemBillBindingImpl;
import com.media.blued_app.databinding.ItemBodyChooseBindingImpl;
import com.media.blued_app.databinding.ItemBodyMenu1BindingImpl;
import com.media.blued_app.databinding.ItemCartoonLongBindingImpl;
import com.media.blued_app.databinding.ItemChapterBindingImpl;
import com.media.blued_app.databinding.ItemChatFaqBindingImpl;
import com.media.blued_app.databinding.ItemChatLogSystemBindingImpl;
import com.media.blued_app.databinding.ItemChatLogUserBindingImpl;
import com.media.blued_app.databinding.ItemClassifyBindingImpl;
import com.media.blued_app.databinding.ItemComicsShortBindingImpl;
import com.media.blued_app.databinding.ItemCommentBindingImpl;
import com.media.blued_app.databinding.ItemDownloadBindingImpl;
import com.media.blued_app.databinding.ItemExchangeBindingImpl;
import com.media.blued_app.databinding.ItemFans2BindingImpl;
import com.media.blued_app.databinding.ItemFansBindingImpl;
import com.media.blued_app.databinding.ItemFavPdBindingImpl;
import com.media.blued_app.databinding.ItemFollowMediaBindingImpl;
import com.media.blued_app.databinding.ItemFollowUserItemBindingImpl;
import com.media.blued_app.databinding.ItemGameBindingImpl;
import com.media.blued_app.databinding.ItemGameRichBindingImpl;
import com.media.blued_app.databinding.ItemGroupActorBindingImpl;
import com.media.blued_app.databinding.ItemImageBindingImpl;
import com.media.blued_app.databinding.ItemMediaFollowShortBindingImpl;
import com.media.blued_app.databinding.ItemMediaHorizontalBindingImpl;
import com.media.blued_app.databinding.ItemMediaLongBindingImpl;
import com.media.blued_app.databinding.ItemMediaPdBindingImpl;
import com.media.blued_app.databinding.ItemMediaPdRankBindingImpl;
import com.media.blued_app.databinding.ItemMediaShortBindingImpl;
import com.media.blued_app.databinding.ItemMediaStyle5BindingImpl;
import com.media.blued_app.databinding.ItemMediaStyle6BindingImpl;
import com.media.blued_app.databinding.ItemMediaVideo8BindingImpl;
import com.media.blued_app.databinding.ItemMediaVideo9BindingImpl;
import com.media.blued_app.databinding.ItemMine1BindingImpl;
import com.media.blued_app.databinding.ItemMine2BindingImpl;
import com.media.blued_app.databinding.ItemMine3BindingImpl;
import com.media.blued_app.databinding.ItemMoviePdBindingImpl;
import com.media.blued_app.databinding.ItemMyVideoBindingImpl;
import com.media.blued_app.databinding.ItemNovelShortBindingImpl;
import com.media.blued_app.databinding.ItemOfflineLayoutBindingImpl;
import com.media.blued_app.databinding.ItemPdMineBindingImpl;
import com.media.blued_app.databinding.ItemPostDetailBindingImpl;
import com.media.blued_app.databinding.ItemPostFile2BindingImpl;
import com.media.blued_app.databinding.ItemPostFileBindingImpl;
import com.media.blued_app.databinding.ItemPostTagsBindingImpl;
import com.media.blued_app.databinding.ItemPostUserBindingImpl;
import com.media.blued_app.databinding.ItemPostsTagBindingImpl;
import com.media.blued_app.databinding.ItemRankBindingImpl;
import com.media.blued_app.databinding.ItemRoundAdBindingImpl;
import com.media.blued_app.databinding.ItemSearchHotBindingImpl;
import com.media.blued_app.databinding.ItemSelectTag2BindingImpl;
import com.media.blued_app.databinding.ItemSelectTagBindingImpl;
import com.media.blued_app.databinding.ItemSelectorBodyBindingImpl;
import com.media.blued_app.databinding.ItemSetAvatarBindingImpl;
import com.media.blued_app.databinding.ItemShareBindingImpl;
import com.media.blued_app.databinding.ItemSubscribeBindingImpl;
import com.media.blued_app.databinding.ItemSubscribeListBindingImpl;
import com.media.blued_app.databinding.ItemSwitchLineBindingImpl;
import com.media.blued_app.databinding.ItemTagBindingImpl;
import com.media.blued_app.databinding.ItemUpBindingImpl;
import com.media.blued_app.databinding.ItemUploadCommonBindingImpl;
import com.media.blued_app.databinding.ItemVideo2BindingImpl;
import com.media.blued_app.databinding.ItemVideo3BindingImpl;
import com.media.blued_app.databinding.ItemVideo4BindingImpl;
import com.media.blued_app.databinding.ItemVideo5BindingImpl;
import com.media.blued_app.databinding.ItemVideo8BindingImpl;
import com.media.blued_app.databinding.ItemVipQyBindingImpl;
import com.media.blued_app.databinding.ItemWalletBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout is described in four places that must agree: its private constant, its entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, its switch case in the single-view getDataBinder, and its tag entry
 * in InnerLayoutIdLookup. A layout that is in the lookup but has no case falls out of the switch
 * and yields null. A layout whose case exists but which is missing from the lookup is never
 * reached. The class holds no per-instance state, so one instance can serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 99 in ascending order of layout name, so act_exchange is 1
   * and item_wallet is 99. They must stay distinct and above zero. SparseIntArray.get returns 0
   * for a key it does not hold, and getDataBinder treats anything not greater than 0 as an unknown
   * layout, so a constant of 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ACTEXCHANGE = 1;

  private static final int LAYOUT_ACTMINEINFO = 2;

  private static final int LAYOUT_ACTMODIFYNICKNAME = 3;

  /**
   * act_retrieve (4) comes before activity_app_store (5) because, in character order, the
   * underscore after "act" sorts before the letter i. Lookups rely only on the values being
   * unique, but keeping the order makes it easy to find where a layout belongs.
   */
  private static final int LAYOUT_ACTRETRIEVE = 4;

  private static final int LAYOUT_ACTIVITYAPPSTORE = 5;

  private static final int LAYOUT_FRAGSIGNIN = 6;

  private static final int LAYOUT_FRAGSIGNUP = 7;

  private static final int LAYOUT_FRAGMENTTABSBASE = 8;

  private static final int LAYOUT_ITEMACTOR = 9;

  private static final int LAYOUT_ITEMADLONG = 10;

  private static final int LAYOUT_ITEMADSHORT = 11;

  /**
   * item_ad_v (12) and item_add_ai_custom (13) share the prefix item_ad but are unrelated entries.
   * Each has its own constant, lookup entry, case and tag literal, so editing one never affects
   * the other.
   */
  private static final int LAYOUT_ITEMADV = 12;

  private static final int LAYOUT_ITEMADDAICUSTOM = 13;

  private static final int LAYOUT_ITEMAICATE = 14;

  private static final int LAYOUT_ITEMAICHOOSE = 15;

  private static final int LAYOUT_ITEMAIEMOJI = 16;

  private static final int LAYOUT_ITEMAIFACE = 17;

  private static final int LAYOUT_ITEMAIFILE = 18;

  private static final int LAYOUT_ITEMAIMSG = 19;

  private static final int LAYOUT_ITEMAIMY = 20;

  private static final int LAYOUT_ITEMAIMYNOVEL = 21;

  private static final int LAYOUT_ITEMAIRESOURCE = 22;

  private static final int LAYOUT_ITEMAIVIDEO = 23;

  private static final int LAYOUT_ITEMALARM = 24;

  private static final int LAYOUT_ITEMANTHOLOGY = 25;

  private static final int LAYOUT_ITEMANTHOLOGYHORIZONTAL = 26;

  /**
   * item_app3 (27) sorts before item_app_horizontal (28) because the digit 3 comes before the
   * underscore in character order. The same rule places item_app_v, item_app_v_small and
   * item_app_vertical at 29, 30 and 31.
   */
  private static final int LAYOUT_ITEMAPP3 = 27;

  private static final int LAYOUT_ITEMAPPHORIZONTAL = 28;

  private static final int LAYOUT_ITEMAPPV = 29;

  /**
   * item_app_v_small (30) and item_app_vertical (31) both extend the name item_app_v (29). Their
   * tags are "layout/item_app_v_small_0" and "layout/item_app_vertical_0", and a view tagged for
   * one is rejected by the case of the other, because equality is exact and not a prefix match.
   */
  private static final int LAYOUT_ITEMAPPVSMALL = 30;

  private static final int LAYOUT_ITEMAPPVERTICAL = 31;

  private static final int LAYOUT_ITEMBANNERHEADER = 32;

  private static final int LAYOUT_ITEMBILL = 33;

  private static final int LAYOUT_ITEMBODYCHOOSE = 34;

  private static final int LAYOUT_ITEMBODYMENU1 = 35;

  private static final int LAYOUT_ITEMCARTOONLONG = 36;

  private static final int LAYOUT_ITEMCHAPTER = 37;

  private static final int LAYOUT_ITEMCHATFAQ = 38;

  private static final int LAYOUT_ITEMCHATLOGSYSTEM = 39;

  private static final int LAYOUT_ITEMCHATLOGUSER = 40;

  private static final int LAYOUT_ITEMCLASSIFY = 41;

  private static final int LAYOUT_ITEMCOMICSSHORT = 42;

  private static final int LAYOUT_ITEMCOMMENT = 43;

  private static final int LAYOUT_ITEMDOWNLOAD = 44;

  private static final int LAYOUT_ITEMEXCHANGE = 45;

  /**
   * item_fans is 46 and item_fans2 is 47, following name order, even though the imports list
   * ItemFans2BindingImpl first. Only the numeric values link a constant to its case, so import
   * order has no effect.
   */
  private static final int LAYOUT_ITEMFANS = 46;

  private static final int LAYOUT_ITEMFANS2 = 47;

  private static final int LAYOUT_ITEMFAVPD = 48;

  private static final int LAYOUT_ITEMFOLLOWMEDIA = 49;

  private static final int LAYOUT_ITEMFOLLOWUSERITEM = 50;

  private static final int LAYOUT_ITEMGAME = 51;

  private static final int LAYOUT_ITEMGAMERICH = 52;

  private static final int LAYOUT_ITEMGROUPACTOR = 53;

  private static final int LAYOUT_ITEMIMAGE = 54;

  private static final int LAYOUT_ITEMMEDIAFOLLOWSHORT = 55;

  private static final int LAYOUT_ITEMMEDIAHORIZONTAL = 56;

  private static final int LAYOUT_ITEMMEDIALONG = 57;

  private static final int LAYOUT_ITEMMEDIAPD = 58;

  private static final int LAYOUT_ITEMMEDIAPDRANK = 59;

  private static final int LAYOUT_ITEMMEDIASHORT = 60;

  private static final int LAYOUT_ITEMMEDIASTYLE5 = 61;

  private static final int LAYOUT_ITEMMEDIASTYLE6 = 62;

  /**
   * LAYOUT_ITEMMEDIAVIDEO8 (63) is for the layout item_media_video_8, with tag
   * "layout/item_media_video_8_0". It is a different layout from item_video8 (97), whose tag
   * "layout/item_video8_0" has no underscore before the digit.
   */
  private static final int LAYOUT_ITEMMEDIAVIDEO8 = 63;

  private static final int LAYOUT_ITEMMEDIAVIDEO9 = 64;

  private static final int LAYOUT_ITEMMINE1 = 65;

  private static final int LAYOUT_ITEMMINE2 = 66;

  private static final int LAYOUT_ITEMMINE3 = 67;

  private static final int LAYOUT_ITEMMOVIEPD = 68;

  private static final int LAYOUT_ITEMMYVIDEO = 69;

  private static final int LAYOUT_ITEMNOVELSHORT = 70;

  private static final int LAYOUT_ITEMOFFLINELAYOUT = 71;

  private static final int LAYOUT_ITEMPDMINE = 72;

  private static final int LAYOUT_ITEMPOSTDETAIL = 73;

  private static final int LAYOUT_ITEMPOSTFILE = 74;

  /**
   * item_post_file (74) and item_post_file2 (75) each construct their own binding class. The
   * trailing 2 appears in the constant, the tag "layout/item_post_file2_0" and the class name
   * ItemPostFile2BindingImpl.
   */
  private static final int LAYOUT_ITEMPOSTFILE2 = 75;

  private static final int LAYOUT_ITEMPOSTTAGS = 76;

  private static final int LAYOUT_ITEMPOSTUSER = 77;

  /**
   * item_posts_tag (78) is a different layout from item_post_tags (76). It sorts after
   * item_post_user because the underscore comes before the letter s, so the two tag-like names are
   * not neighbours in this numbering.
   */
  private static final int LAYOUT_ITEMPOSTSTAG = 78;

  private static final int LAYOUT_ITEMRANK = 79;

  private static final int LAYOUT_ITEMROUNDAD = 80;

  private static final int LAYOUT_ITEMSEARCHHOT = 81;

  private static final int LAYOUT_ITEMSELECTTAG = 82;

  /**
   * item_select_tag2 (83) sits between item_select_tag (82) and item_selector_body (84). The tag
   * for 84 is "layout/item_selector_body_0", with "or" spelled out, so it never collides with the
   * select_tag tags.
   */
  private static final int LAYOUT_ITEMSELECTTAG2 = 83;

  private static final int LAYOUT_ITEMSELECTORBODY = 84;

  private static final int LAYOUT_ITEMSETAVATAR = 85;

  private static final int LAYOUT_ITEMSHARE = 86;

  private static final int LAYOUT_ITEMSUBSCRIBE = 87;

  private static final int LAYOUT_ITEMSUBSCRIBELIST = 88;

  private static final int LAYOUT_ITEMSWITCHLINE = 89;

  private static final int LAYOUT_ITEMTAG = 90;

  private static final int LAYOUT_ITEMUP = 91;

  private static final int LAYOUT_ITEMUPLOADCOMMON = 92;

  private static final int LAYOUT_ITEMVIDEO2 = 93;

  private static final int LAYOUT_ITEMVIDEO3 = 94;

  private static final int LAYOUT_ITEMVIDEO4 = 95;

  private static final int LAYOUT_ITEMVIDEO5 = 96;

  private static final int LAYOUT_ITEMVIDEO8 = 97;

  private static final int LAYOUT_ITEMVIPQY = 98;

  /**
   * 99 is the highest local number and equals the count of layouts. It also equals the initial
   * capacity given to INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.sKeys. A layout added
   * at the end would take 100.
   */
  private static final int LAYOUT_ITEMWALLET = 99;

  /**
   * Keys are R.layout ids from iz32.n39j.i3lek.oxp86.d1790240002863165322.R and values are the
   * local constants above. SparseIntArray holds primitive int pairs, so a lookup involves no
   * boxing. An absent key reads as 0, which the getDataBinder methods use as their "not mine"
   * signal. The field is public and static, so every instance and caller shares this one table.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(99);

  static {
    // Runs once when the class is initialised, before any method can read the table. Each put
    // pairs one resource id with one local number. SparseIntArray keeps its keys sorted and
    // searches them by binary search, so the order of these puts does not matter for lookups. If
    // two puts used the same key, the later value would replace the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_exchange, LAYOUT_ACTEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_mine_info, LAYOUT_ACTMINEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_modify_nickname, LAYOUT_ACTMODIFYNICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_retrieve, LAYOUT_ACTRETRIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.activity_app_store, LAYOUT_ACTIVITYAPPSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.frag_sign_in, LAYOUT_FRAGSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.frag_sign_up, LAYOUT_FRAGSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.fragment_tabs_base, LAYOUT_FRAGMENTTABSBASE);
    // For example, R.layout.item_actor is stored against 9. A call getDataBinder(component, view,
    // R.layout.item_actor) therefore enters case LAYOUT_ITEMACTOR and accepts only a root tagged
    // "layout/item_actor_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_actor, LAYOUT_ITEMACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ad_long, LAYOUT_ITEMADLONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ad_short, LAYOUT_ITEMADSHORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ad_v, LAYOUT_ITEMADV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_add_ai_custom, LAYOUT_ITEMADDAICUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_cate, LAYOUT_ITEMAICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_choose, LAYOUT_ITEMAICHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_emoji, LAYOUT_ITEMAIEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_face, LAYOUT_ITEMAIFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_file, LAYOUT_ITEMAIFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_msg, LAYOUT_ITEMAIMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_my, LAYOUT_ITEMAIMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_my_novel, LAYOUT_ITEMAIMYNOVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_resource, LAYOUT_ITEMAIRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_video, LAYOUT_ITEMAIVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_alarm, LAYOUT_ITEMALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_anthology, LAYOUT_ITEMANTHOLOGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_anthology_horizontal, LAYOUT_ITEMANTHOLOGYHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app3, LAYOUT_ITEMAPP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_horizontal, LAYOUT_ITEMAPPHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_v, LAYOUT_ITEMAPPV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_v_small, LAYOUT_ITEMAPPVSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_vertical, LAYOUT_ITEMAPPVERTICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_banner_header, LAYOUT_ITEMBANNERHEADER);
    // R.layout.item_bill maps to 33. A single-view getDataBinder call with that id passes the
    // greater-than-zero test, reads the root tag, and reaches the case that builds
    // ItemBillBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_bill, LAYOUT_ITEMBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_body_choose, LAYOUT_ITEMBODYCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_body_menu1, LAYOUT_ITEMBODYMENU1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_cartoon_long, LAYOUT_ITEMCARTOONLONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chapter, LAYOUT_ITEMCHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chat_faq, LAYOUT_ITEMCHATFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chat_log_system, LAYOUT_ITEMCHATLOGSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chat_log_user, LAYOUT_ITEMCHATLOGUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_classify, LAYOUT_ITEMCLASSIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_comics_short, LAYOUT_ITEMCOMICSSHORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_download, LAYOUT_ITEMDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_exchange, LAYOUT_ITEMEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_fans, LAYOUT_ITEMFANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_fans2, LAYOUT_ITEMFANS2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_fav_pd, LAYOUT_ITEMFAVPD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_follow_media, LAYOUT_ITEMFOLLOWMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_follow_user_item, LAYOUT_ITEMFOLLOWUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_game, LAYOUT_ITEMGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_game_rich, LAYOUT_ITEMGAMERICH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_group_actor, LAYOUT_ITEMGROUPACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_follow_short, LAYOUT_ITEMMEDIAFOLLOWSHORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_horizontal, LAYOUT_ITEMMEDIAHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_long, LAYOUT_ITEMMEDIALONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_pd, LAYOUT_ITEMMEDIAPD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_pd_rank, LAYOUT_ITEMMEDIAPDRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_short, LAYOUT_ITEMMEDIASHORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_style5, LAYOUT_ITEMMEDIASTYLE5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_style6, LAYOUT_ITEMMEDIASTYLE6);
    // The layout item_media_video_8 maps to 63, while item_video8 further down maps to 97. The two
    // resource ids are separate keys, so neither entry overwrites the other.
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_video_8, LAYOUT_ITEMMEDIAVIDEO8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_video_9, LAYOUT_ITEMMEDIAVIDEO9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_mine1, LAYOUT_ITEMMINE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_mine2, LAYOUT_ITEMMINE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_mine3, LAYOUT_ITEMMINE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_movie_pd, LAYOUT_ITEMMOVIEPD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_my_video, LAYOUT_ITEMMYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_novel_short, LAYOUT_ITEMNOVELSHORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_offline_layout, LAYOUT_ITEMOFFLINELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_pd_mine, LAYOUT_ITEMPDMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_detail, LAYOUT_ITEMPOSTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_file, LAYOUT_ITEMPOSTFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_file2, LAYOUT_ITEMPOSTFILE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_tags, LAYOUT_ITEMPOSTTAGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_user, LAYOUT_ITEMPOSTUSER);
    // R.layout.item_posts_tag maps to 78, and R.layout.item_post_tags three lines up maps to 76.
    // Swapping the two constants here would send each layout's view to the other layout's case,
    // where the tag check would then throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_posts_tag, LAYOUT_ITEMPOSTSTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_rank, LAYOUT_ITEMRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_round_ad, LAYOUT_ITEMROUNDAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_search_hot, LAYOUT_ITEMSEARCHHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_select_tag, LAYOUT_ITEMSELECTTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_select_tag2, LAYOUT_ITEMSELECTTAG2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_selector_body, LAYOUT_ITEMSELECTORBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_set_avatar, LAYOUT_ITEMSETAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_share, LAYOUT_ITEMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_subscribe, LAYOUT_ITEMSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_subscribe_list, LAYOUT_ITEMSUBSCRIBELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_switch_line, LAYOUT_ITEMSWITCHLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_tag, LAYOUT_ITEMTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_up, LAYOUT_ITEMUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_upload_common, LAYOUT_ITEMUPLOADCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video2, LAYOUT_ITEMVIDEO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video3, LAYOUT_ITEMVIDEO3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video4, LAYOUT_ITEMVIDEO4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video5, LAYOUT_ITEMVIDEO5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video8, LAYOUT_ITEMVIDEO8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_vip_qy, LAYOUT_ITEMVIPQY);
    // Last of the 99 puts. It must exist for the final switch case, LAYOUT_ITEMWALLET, to be
    // reachable at all.
    INTERNAL_LAYOUT_ID_LOOKUP.put(iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_wallet, LAYOUT_ITEMWALLET);
  }

  /**
   * Each call returns a new ArrayList holding two new mapper instances: the one in
   * androidx.databinding.library.baseAdapters and the one in com.drake.brv. Because nothing is
   * shared between calls, a caller may change the returned list without affecting later results.
   * This class answers only for the 99 layouts and 7 variable ids in its own tables.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two adds that follow, so the list does not need to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The fully qualified name tells this mapper apart from the class being defined here, which
    // has the same simple name, DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Also fully qualified for the same reason. Its position as the second element follows from
    // the order of the adds.
    result.add(new com.drake.brv.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single inflated root view. The layout id is first turned into a local
   * number. A result of 0 means the id is not one of this class's layouts, and the method returns
   * null without reading the view. For a known id the root must carry a non-null tag equal to the
   * exact string for that layout; otherwise it throws rather than return a binding that does not
   * match the view.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get with no default returns 0 when the key is absent. This is why every local
    // constant starts at 1 and why the next test uses greater than zero.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, an id that is not in the table reads as 0, the test fails, and execution goes
    // straight to the final return null. R.layout.item_bill reads as 33 and continues into the tag
    // check.
    if(localizedLayoutId > 0) {
      // Only the root view passed in is consulted. Tags on its child views play no part in
      // choosing the binding class.
      final Object tag = view.getTag();
      // A missing tag on a known layout throws RuntimeException. A tag that is present but wrong
      // throws IllegalArgumentException from its case. Callers can therefore tell the two failures
      // apart by exception type.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag by calling equals on the string literal. A tag that is not a
      // String, or a String that differs in any character, never matches. Every case either
      // returns a new binding or throws, so none falls through to the next. A local number with no
      // case leaves the switch and reaches return null.
      switch(localizedLayoutId) {
        // Local number 1. The root must carry exactly "layout/act_exchange_0". Any other value,
        // including the same name with a different suffix, fails equality and leads to the
        // exception below, whose message includes the received tag.
        case  LAYOUT_ACTEXCHANGE: {
          if ("layout/act_exchange_0".equals(tag)) {
            // Every successful call constructs a new binding object, and nothing here is cached.
            // Two calls on the same view and layout id therefore return two distinct instances.
            return new ActExchangeBindingImpl(component, view);
          }
          // The layout name is written into every message by hand. Renaming a layout means
          // changing this text together with the tag literal, the constant and both lookup tables.
          throw new IllegalArgumentException("The tag for act_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMINEINFO: {
          if ("layout/act_mine_info_0".equals(tag)) {
            return new ActMineInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_mine_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMODIFYNICKNAME: {
          if ("layout/act_modify_nickname_0".equals(tag)) {
            return new ActModifyNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_modify_nickname is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTRETRIEVE: {
          if ("layout/act_retrieve_0".equals(tag)) {
            return new ActRetrieveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_retrieve is invalid. Received: " + tag);
        }
        // Local number 5. The tag prefix here is "activity", not the "act" used by cases 1 to 4.
        // Because equality is exact, a root tagged "layout/act_app_store_0" is rejected.
        case  LAYOUT_ACTIVITYAPPSTORE: {
          if ("layout/activity_app_store_0".equals(tag)) {
            return new ActivityAppStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_store is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSIGNIN: {
          if ("layout/frag_sign_in_0".equals(tag)) {
            return new FragSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSIGNUP: {
          if ("layout/frag_sign_up_0".equals(tag)) {
            return new FragSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABSBASE: {
          if ("layout/fragment_tabs_base_0".equals(tag)) {
            return new FragmentTabsBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tabs_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTOR: {
          if ("layout/item_actor_0".equals(tag)) {
            return new ItemActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_actor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADLONG: {
          if ("layout/item_ad_long_0".equals(tag)) {
            return new ItemAdLongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ad_long is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADSHORT: {
          if ("layout/item_ad_short_0".equals(tag)) {
            return new ItemAdShortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ad_short is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADV: {
          if ("layout/item_ad_v_0".equals(tag)) {
            return new ItemAdVBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ad_v is invalid. Received: " + tag);
        }
        // Local number 13. This case is reached only through INTERNAL_LAYOUT_ID_LOOKUP, never by
        // matching the tag text. A view tagged "layout/item_add_ai_custom_0" but passed with the
        // id of item_ad_v goes to case 12 and throws there.
        case  LAYOUT_ITEMADDAICUSTOM: {
          if ("layout/item_add_ai_custom_0".equals(tag)) {
            return new ItemAddAiCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_ai_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAICATE: {
          if ("layout/item_ai_cate_0".equals(tag)) {
            return new ItemAiCateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_cate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAICHOOSE: {
          if ("layout/item_ai_choose_0".equals(tag)) {
            return new ItemAiChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIEMOJI: {
          if ("layout/item_ai_emoji_0".equals(tag)) {
            return new ItemAiEmojiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_emoji is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIFACE: {
          if ("layout/item_ai_face_0".equals(tag)) {
            return new ItemAiFaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_face is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIFILE: {
          if ("layout/item_ai_file_0".equals(tag)) {
            return new ItemAiFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIMSG: {
          if ("layout/item_ai_msg_0".equals(tag)) {
            return new ItemAiMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIMY: {
          if ("layout/item_ai_my_0".equals(tag)) {
            return new ItemAiMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIMYNOVEL: {
          if ("layout/item_ai_my_novel_0".equals(tag)) {
            return new ItemAiMyNovelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_my_novel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIRESOURCE: {
          if ("layout/item_ai_resource_0".equals(tag)) {
            return new ItemAiResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAIVIDEO: {
          if ("layout/item_ai_video_0".equals(tag)) {
            return new ItemAiVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALARM: {
          if ("layout/item_alarm_0".equals(tag)) {
            return new ItemAlarmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANTHOLOGY: {
          if ("layout/item_anthology_0".equals(tag)) {
            return new ItemAnthologyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_anthology is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANTHOLOGYHORIZONTAL: {
          if ("layout/item_anthology_horizontal_0".equals(tag)) {
            return new ItemAnthologyHorizontalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_anthology_horizontal is invalid. Received: " + tag);
        }
        // Local number 27. This is the first of five app layouts (27 to 31). Each checks a
        // distinct tag and builds a different binding class, even though their names overlap.
        case  LAYOUT_ITEMAPP3: {
          if ("layout/item_app3_0".equals(tag)) {
            return new ItemApp3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPHORIZONTAL: {
          if ("layout/item_app_horizontal_0".equals(tag)) {
            return new ItemAppHorizontalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPV: {
          if ("layout/item_app_v_0".equals(tag)) {
            return new ItemAppVBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_v is invalid. Received: " + tag);
        }
        // Local number 30. The tag check is the only guard against a layout id and view mismatch.
        // A root inflated from item_app_v carries "layout/item_app_v_0" and throws here if passed
        // with the item_app_v_small id.
        case  LAYOUT_ITEMAPPVSMALL: {
          if ("layout/item_app_v_small_0".equals(tag)) {
            return new ItemAppVSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_v_small is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPVERTICAL: {
          if ("layout/item_app_vertical_0".equals(tag)) {
            return new ItemAppVerticalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app_vertical is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBANNERHEADER: {
          if ("layout/item_banner_header_0".equals(tag)) {
            return new ItemBannerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_banner_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBILL: {
          if ("layout/item_bill_0".equals(tag)) {
            return new ItemBillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bill is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBODYCHOOSE: {
          if ("layout/item_body_choose_0".equals(tag)) {
            return new ItemBodyChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_body_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBODYMENU1: {
          if ("layout/item_body_menu1_0".equals(tag)) {
            return new ItemBodyMenu1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_body_menu1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARTOONLONG: {
          if ("layout/item_cartoon_long_0".equals(tag)) {
            return new ItemCartoonLongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cartoon_long is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHAPTER: {
          if ("layout/item_chapter_0".equals(tag)) {
            return new ItemChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATFAQ: {
          if ("layout/item_chat_faq_0".equals(tag)) {
            return new ItemChatFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATLOGSYSTEM: {
          if ("layout/item_chat_log_system_0".equals(tag)) {
            return new ItemChatLogSystemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_log_system is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATLOGUSER: {
          if ("layout/item_chat_log_user_0".equals(tag)) {
            return new ItemChatLogUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_log_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSIFY: {
          if ("layout/item_classify_0".equals(tag)) {
            return new ItemClassifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_classify is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMICSSHORT: {
          if ("layout/item_comics_short_0".equals(tag)) {
            return new ItemComicsShortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comics_short is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if ("layout/item_comment_0".equals(tag)) {
            return new ItemCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOWNLOAD: {
          if ("layout/item_download_0".equals(tag)) {
            return new ItemDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_download is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXCHANGE: {
          if ("layout/item_exchange_0".equals(tag)) {
            return new ItemExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_exchange is invalid. Received: " + tag);
        }
        // Local number 46. Unlike case 47 just below, which expects "layout/item_fans2_0", this
        // case expects "layout/item_fans_0". The two binding classes are not interchangeable.
        case  LAYOUT_ITEMFANS: {
          if ("layout/item_fans_0".equals(tag)) {
            return new ItemFansBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fans is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFANS2: {
          if ("layout/item_fans2_0".equals(tag)) {
            return new ItemFans2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fans2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFAVPD: {
          if ("layout/item_fav_pd_0".equals(tag)) {
            return new ItemFavPdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fav_pd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOWMEDIA: {
          if ("layout/item_follow_media_0".equals(tag)) {
            return new ItemFollowMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_follow_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOWUSERITEM: {
          if ("layout/item_follow_user_item_0".equals(tag)) {
            return new ItemFollowUserItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_follow_user_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAME: {
          if ("layout/item_game_0".equals(tag)) {
            return new ItemGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAMERICH: {
          if ("layout/item_game_rich_0".equals(tag)) {
            return new ItemGameRichBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_game_rich is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGROUPACTOR: {
          if ("layout/item_group_actor_0".equals(tag)) {
            return new ItemGroupActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group_actor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if ("layout/item_image_0".equals(tag)) {
            return new ItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        // Local number 55. This is the first of ten cases (55 to 64) whose layout names begin with
        // item_media. Each tag repeats the full layout name, so the shared prefix never causes a
        // false match.
        case  LAYOUT_ITEMMEDIAFOLLOWSHORT: {
          if ("layout/item_media_follow_short_0".equals(tag)) {
            return new ItemMediaFollowShortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_follow_short is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAHORIZONTAL: {
          if ("layout/item_media_horizontal_0".equals(tag)) {
            return new ItemMediaHorizontalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIALONG: {
          if ("layout/item_media_long_0".equals(tag)) {
            return new ItemMediaLongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_long is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAPD: {
          if ("layout/item_media_pd_0".equals(tag)) {
            return new ItemMediaPdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_pd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAPDRANK: {
          if ("layout/item_media_pd_rank_0".equals(tag)) {
            return new ItemMediaPdRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_pd_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIASHORT: {
          if ("layout/item_media_short_0".equals(tag)) {
            return new ItemMediaShortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_short is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIASTYLE5: {
          if ("layout/item_media_style5_0".equals(tag)) {
            return new ItemMediaStyle5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_style5 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIASTYLE6: {
          if ("layout/item_media_style6_0".equals(tag)) {
            return new ItemMediaStyle6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_style6 is invalid. Received: " + tag);
        }
        // Local number 63. The tag keeps the underscore before 8, as in
        // "layout/item_media_video_8_0". This differs from case 97, whose layout item_video8 has
        // none.
        case  LAYOUT_ITEMMEDIAVIDEO8: {
          if ("layout/item_media_video_8_0".equals(tag)) {
            return new ItemMediaVideo8BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_video_8 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAVIDEO9: {
          if ("layout/item_media_video_9_0".equals(tag)) {
            return new ItemMediaVideo9BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_video_9 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINE1: {
          if ("layout/item_mine1_0".equals(tag)) {
            return new ItemMine1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mine1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINE2: {
          if ("layout/item_mine2_0".equals(tag)) {
            return new ItemMine2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mine2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINE3: {
          if ("layout/item_mine3_0".equals(tag)) {
            return new ItemMine3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mine3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOVIEPD: {
          if ("layout/item_movie_pd_0".equals(tag)) {
            return new ItemMoviePdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_movie_pd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYVIDEO: {
          if ("layout/item_my_video_0".equals(tag)) {
            return new ItemMyVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOVELSHORT: {
          if ("layout/item_novel_short_0".equals(tag)) {
            return new ItemNovelShortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_novel_short is invalid. Received: " + tag);
        }
        // Local number 71. As in every case, the layout name inside the tag literal equals the
        // R.layout field name used for the same layout in both lookup tables.
        case  LAYOUT_ITEMOFFLINELAYOUT: {
          if ("layout/item_offline_layout_0".equals(tag)) {
            return new ItemOfflineLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_offline_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDMINE: {
          if ("layout/item_pd_mine_0".equals(tag)) {
            return new ItemPdMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pd_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTDETAIL: {
          if ("layout/item_post_detail_0".equals(tag)) {
            return new ItemPostDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_detail is invalid. Received: " + tag);
        }
        // Local number 74. This case and case 75 differ only by the trailing 2 in the layout name,
        // the tag and the binding class. A tag for one always fails the check of the other.
        case  LAYOUT_ITEMPOSTFILE: {
          if ("layout/item_post_file_0".equals(tag)) {
            return new ItemPostFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTFILE2: {
          if ("layout/item_post_file2_0".equals(tag)) {
            return new ItemPostFile2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_file2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTTAGS: {
          if ("layout/item_post_tags_0".equals(tag)) {
            return new ItemPostTagsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_tags is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTUSER: {
          if ("layout/item_post_user_0".equals(tag)) {
            return new ItemPostUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_post_user is invalid. Received: " + tag);
        }
        // Local number 78, for item_posts_tag. The tag "layout/item_posts_tag_0" has the plural on
        // "posts", whereas case 76 expects "layout/item_post_tags_0" with the plural on "tags".
        case  LAYOUT_ITEMPOSTSTAG: {
          if ("layout/item_posts_tag_0".equals(tag)) {
            return new ItemPostsTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_posts_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANK: {
          if ("layout/item_rank_0".equals(tag)) {
            return new ItemRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROUNDAD: {
          if ("layout/item_round_ad_0".equals(tag)) {
            return new ItemRoundAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_round_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHHOT: {
          if ("layout/item_search_hot_0".equals(tag)) {
            return new ItemSearchHotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_hot is invalid. Received: " + tag);
        }
        // Local number 82. Cases 82, 83 and 84 are the three select layouts. Each accepts only its
        // own tag, so a view can be bound with the wrong one of them only if both its layout id
        // and its tag are wrong in the same way.
        case  LAYOUT_ITEMSELECTTAG: {
          if ("layout/item_select_tag_0".equals(tag)) {
            return new ItemSelectTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTTAG2: {
          if ("layout/item_select_tag2_0".equals(tag)) {
            return new ItemSelectTag2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_tag2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTORBODY: {
          if ("layout/item_selector_body_0".equals(tag)) {
            return new ItemSelectorBodyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_selector_body is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETAVATAR: {
          if ("layout/item_set_avatar_0".equals(tag)) {
            return new ItemSetAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_set_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARE: {
          if ("layout/item_share_0".equals(tag)) {
            return new ItemShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBSCRIBE: {
          if ("layout/item_subscribe_0".equals(tag)) {
            return new ItemSubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBSCRIBELIST: {
          if ("layout/item_subscribe_list_0".equals(tag)) {
            return new ItemSubscribeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subscribe_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWITCHLINE: {
          if ("layout/item_switch_line_0".equals(tag)) {
            return new ItemSwitchLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_switch_line is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAG: {
          if ("layout/item_tag_0".equals(tag)) {
            return new ItemTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tag is invalid. Received: " + tag);
        }
        // Local number 91. item_up and item_upload_common (92) share a prefix. The tags
        // "layout/item_up_0" and "layout/item_upload_common_0" still differ, so the exact check
        // separates them.
        case  LAYOUT_ITEMUP: {
          if ("layout/item_up_0".equals(tag)) {
            return new ItemUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_up is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUPLOADCOMMON: {
          if ("layout/item_upload_common_0".equals(tag)) {
            return new ItemUploadCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_upload_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEO2: {
          if ("layout/item_video2_0".equals(tag)) {
            return new ItemVideo2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEO3: {
          if ("layout/item_video3_0".equals(tag)) {
            return new ItemVideo3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEO4: {
          if ("layout/item_video4_0".equals(tag)) {
            return new ItemVideo4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video4 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEO5: {
          if ("layout/item_video5_0".equals(tag)) {
            return new ItemVideo5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video5 is invalid. Received: " + tag);
        }
        // Local number 97, for layout item_video8, tag "layout/item_video8_0". This is one of five
        // item_video cases (93 to 97), numbered 2, 3, 4, 5 and 8. There is no case for any other
        // digit.
        case  LAYOUT_ITEMVIDEO8: {
          if ("layout/item_video8_0".equals(tag)) {
            return new ItemVideo8BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video8 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIPQY: {
          if ("layout/item_vip_qy_0".equals(tag)) {
            return new ItemVipQyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vip_qy is invalid. Received: " + tag);
        }
        // Local number 99, the last case. A layout appended after it needs a new constant, a
        // lookup put, a case here and a tag entry in InnerLayoutIdLookup, or it either returns
        // null or cannot be found by tag.
        case  LAYOUT_ITEMWALLET: {
          if ("layout/item_wallet_0".equals(tag)) {
            return new ItemWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wallet is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id maps to 0, in which case the view's tag is never read, or when a
    // positive local number has no case. In both situations the result is null, not an exception.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views. Null or empty input returns null before
   * any lookup. For a known layout id, it requires the first view to carry a tag and throws
   * RuntimeException when that tag is null. In every other case it returns null, because no layout
   * here has a multi-root branch.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking length before reading views[0] keeps an empty array from raising
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view method. An unknown id gives 0 and skips the tag check
    // entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root is inspected. Tags on views[1] and beyond are not read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for known and unknown layouts alike once the tag check passes. Callers get a
    // binding from this class only through the single-view overload.
    return null;
  }

  /**
   * The reverse of the tag check in getDataBinder: given a root tag string, it returns the
   * R.layout id whose case accepts that tag. For example, "layout/item_wallet_0" yields
   * R.layout.item_wallet, while "item_wallet" or "layout/item_wallet_1" yields 0. That is the same
   * value the layout-id lookup uses for "unknown", so callers test both results against 0.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0 at once, before the map is consulted.
    if (tag == null) {
      return 0;
    }
    // The HashMap returns null for any tag it does not hold. The null check must come before the
    // value is returned, because unboxing a null Integer into int would throw
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name stored for a numeric id in InnerBrLookup, so 2 gives "item" and 6
   * gives "viewModel". An id outside 0 to 6 returns null, since SparseArray.get gives null for an
   * absent key. The method adds no default value and no exception.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds seven entries, ids 0 to 6. Id 0 holds "_all", and ids 1 to 6 hold variable names in
   * alphabetical order: isSelf sorts before item because s comes before t, and userBean before
   * userInfo because B comes before I.
   */
  public static class InnerBrLookup {
    /**
     * The capacity of 7 matches the seven puts in the initializer below. The array is public and
     * static, so every caller of convertBrIdToString reads this one table.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 is the only entry whose name starts with an underscore; all other entries are plain
      // variable names.
      sKeys.put(0, "_all");
      sKeys.put(1, "isSelf");
      sKeys.put(2, "item");
      sKeys.put(3, "time");
      sKeys.put(4, "userBean");
      sKeys.put(5, "userInfo");
      // The highest id is 6, so a call convertBrIdToString(7) finds nothing and returns null.
      sKeys.put(6, "viewModel");
    }
  }

  /**
   * Maps each tag string back to its layout id. It must hold the same 99 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, each under the exact tag literal its switch case checks, or
   * getLayoutId and getDataBinder will disagree. For instance, getLayoutId("layout/item_tag_0")
   * returns R.layout.item_tag. Passing that id back to getDataBinder reaches case LAYOUT_ITEMTAG,
   * which accepts the same tag.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are compared with String equals and hashCode, so lookups need the complete tag text; a
     * prefix or a case-changed spelling finds nothing.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(99);

    static {
      // Runs once during class initialisation. Each put stores one tag and one layout id. A
      // repeated tag would replace the earlier value, leaving one layout unreachable through
      // getLayoutId.
      sKeys.put("layout/act_exchange_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_exchange);
      sKeys.put("layout/act_mine_info_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_mine_info);
      sKeys.put("layout/act_modify_nickname_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_modify_nickname);
      sKeys.put("layout/act_retrieve_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.act_retrieve);
      sKeys.put("layout/activity_app_store_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.activity_app_store);
      sKeys.put("layout/frag_sign_in_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.frag_sign_in);
      sKeys.put("layout/frag_sign_up_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.frag_sign_up);
      sKeys.put("layout/fragment_tabs_base_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.fragment_tabs_base);
      sKeys.put("layout/item_actor_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_actor);
      sKeys.put("layout/item_ad_long_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ad_long);
      sKeys.put("layout/item_ad_short_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ad_short);
      sKeys.put("layout/item_ad_v_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ad_v);
      sKeys.put("layout/item_add_ai_custom_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_add_ai_custom);
      sKeys.put("layout/item_ai_cate_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_cate);
      sKeys.put("layout/item_ai_choose_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_choose);
      sKeys.put("layout/item_ai_emoji_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_emoji);
      sKeys.put("layout/item_ai_face_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_face);
      sKeys.put("layout/item_ai_file_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_file);
      sKeys.put("layout/item_ai_msg_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_msg);
      sKeys.put("layout/item_ai_my_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_my);
      sKeys.put("layout/item_ai_my_novel_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_my_novel);
      sKeys.put("layout/item_ai_resource_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_resource);
      sKeys.put("layout/item_ai_video_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_ai_video);
      sKeys.put("layout/item_alarm_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_alarm);
      sKeys.put("layout/item_anthology_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_anthology);
      sKeys.put("layout/item_anthology_horizontal_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_anthology_horizontal);
      sKeys.put("layout/item_app3_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app3);
      sKeys.put("layout/item_app_horizontal_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_horizontal);
      sKeys.put("layout/item_app_v_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_v);
      sKeys.put("layout/item_app_v_small_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_v_small);
      sKeys.put("layout/item_app_vertical_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_app_vertical);
      sKeys.put("layout/item_banner_header_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_banner_header);
      sKeys.put("layout/item_bill_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_bill);
      sKeys.put("layout/item_body_choose_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_body_choose);
      sKeys.put("layout/item_body_menu1_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_body_menu1);
      sKeys.put("layout/item_cartoon_long_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_cartoon_long);
      sKeys.put("layout/item_chapter_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chapter);
      sKeys.put("layout/item_chat_faq_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chat_faq);
      sKeys.put("layout/item_chat_log_system_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chat_log_system);
      sKeys.put("layout/item_chat_log_user_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_chat_log_user);
      sKeys.put("layout/item_classify_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_classify);
      sKeys.put("layout/item_comics_short_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_comics_short);
      sKeys.put("layout/item_comment_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_comment);
      sKeys.put("layout/item_download_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_download);
      sKeys.put("layout/item_exchange_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_exchange);
      sKeys.put("layout/item_fans_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_fans);
      sKeys.put("layout/item_fans2_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_fans2);
      sKeys.put("layout/item_fav_pd_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_fav_pd);
      sKeys.put("layout/item_follow_media_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_follow_media);
      sKeys.put("layout/item_follow_user_item_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_follow_user_item);
      sKeys.put("layout/item_game_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_game);
      sKeys.put("layout/item_game_rich_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_game_rich);
      sKeys.put("layout/item_group_actor_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_group_actor);
      sKeys.put("layout/item_image_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_image);
      sKeys.put("layout/item_media_follow_short_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_follow_short);
      sKeys.put("layout/item_media_horizontal_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_horizontal);
      sKeys.put("layout/item_media_long_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_long);
      sKeys.put("layout/item_media_pd_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_pd);
      sKeys.put("layout/item_media_pd_rank_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_pd_rank);
      sKeys.put("layout/item_media_short_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_short);
      sKeys.put("layout/item_media_style5_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_style5);
      sKeys.put("layout/item_media_style6_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_style6);
      // Stores the tag "layout/item_media_video_8_0" against R.layout.item_media_video_8. It does
      // not clash with "layout/item_video8_0", which is stored separately further down.
      sKeys.put("layout/item_media_video_8_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_video_8);
      sKeys.put("layout/item_media_video_9_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_media_video_9);
      sKeys.put("layout/item_mine1_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_mine1);
      sKeys.put("layout/item_mine2_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_mine2);
      sKeys.put("layout/item_mine3_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_mine3);
      sKeys.put("layout/item_movie_pd_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_movie_pd);
      sKeys.put("layout/item_my_video_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_my_video);
      sKeys.put("layout/item_novel_short_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_novel_short);
      sKeys.put("layout/item_offline_layout_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_offline_layout);
      sKeys.put("layout/item_pd_mine_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_pd_mine);
      sKeys.put("layout/item_post_detail_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_detail);
      sKeys.put("layout/item_post_file_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_file);
      sKeys.put("layout/item_post_file2_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_file2);
      sKeys.put("layout/item_post_tags_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_tags);
      sKeys.put("layout/item_post_user_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_post_user);
      // Stores "layout/item_posts_tag_0" against R.layout.item_posts_tag. The look-alike
      // "layout/item_post_tags_0" two lines up points to a different layout id.
      sKeys.put("layout/item_posts_tag_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_posts_tag);
      sKeys.put("layout/item_rank_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_rank);
      sKeys.put("layout/item_round_ad_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_round_ad);
      sKeys.put("layout/item_search_hot_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_search_hot);
      sKeys.put("layout/item_select_tag_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_select_tag);
      sKeys.put("layout/item_select_tag2_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_select_tag2);
      sKeys.put("layout/item_selector_body_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_selector_body);
      sKeys.put("layout/item_set_avatar_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_set_avatar);
      sKeys.put("layout/item_share_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_share);
      sKeys.put("layout/item_subscribe_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_subscribe);
      sKeys.put("layout/item_subscribe_list_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_subscribe_list);
      sKeys.put("layout/item_switch_line_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_switch_line);
      sKeys.put("layout/item_tag_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_tag);
      sKeys.put("layout/item_up_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_up);
      sKeys.put("layout/item_upload_common_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_upload_common);
      sKeys.put("layout/item_video2_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video2);
      sKeys.put("layout/item_video3_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video3);
      sKeys.put("layout/item_video4_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video4);
      sKeys.put("layout/item_video5_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video5);
      sKeys.put("layout/item_video8_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_video8);
      sKeys.put("layout/item_vip_qy_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_vip_qy);
      // Last of the 99 tag entries. Together with the other 98, it gives every layout handled by
      // getDataBinder a matching reverse entry for getLayoutId.
      sKeys.put("layout/item_wallet_0", iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.item_wallet);
    }
  }
}
