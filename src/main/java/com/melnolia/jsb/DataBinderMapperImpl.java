/*
 * Maps Android layout resource ids to data binding classes for this package's layouts. A caller
 * passes a root view and a layout resource id to getDataBinder. The static
 * INTERNAL_LAYOUT_ID_LOOKUP table turns the resource id into a small internal number, and a switch
 * on that number checks the view's tag against an expected tag string and, on a match, constructs
 * the matching binding class. getLayoutId runs the reverse path, from a tag string to a resource
 * id, through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All tables are
 * static and filled once by static initializers, and collectDependencies returns one further
 * mapper from the androidx base adapters package.
 */
package com.melnolia.jsb;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.databinding.ActivityCreateLinkCodeBindingImpl;
import com.melnolia.jsb.databinding.ActivityExaminationPaperAnalysisBindingImpl;
import com.melnolia.jsb.databinding.ActivityInformationVideoListBindingImpl;
import com.melnolia.jsb.databinding.ActivityLiveLessonBindingImpl;
import com.melnolia.jsb.databinding.ActivityPosterBindingImpl;
import com.melnolia.jsb.databinding.ActivityPosterCreateBindingImpl;
import com.melnolia.jsb.databinding.ActivitySearchShareBindingImpl;
import com.melnolia.jsb.databinding.ActivitySearchShareCluesBindingImpl;
import com.melnolia.jsb.databinding.ActivityShareClueEditBindingImpl;
import com.melnolia.jsb.databinding.ActivityShareCluesBindingImpl;
import com.melnolia.jsb.databinding.ActivityShareCluesDetailsBindingImpl;
import com.melnolia.jsb.databinding.ActivityShareInformationBindingImpl;
import com.melnolia.jsb.databinding.ActivityShareTableBindingImpl;
import com.melnolia.jsb.databinding.DialogAddDetailBindingImpl;
import com.melnolia.jsb.databinding.DialogClueCallonBindingImpl;
import com.melnolia.jsb.databinding.DialogInformationOpeartionBindingImpl;
import com.melnolia.jsb.databinding.DialogLivewithgoodsBindingImpl;
import com.melnolia.jsb.databinding.DialogSelectAddClueInfotypeBindingImpl;
import com.melnolia.jsb.databinding.DialogSelectPosterPicBindingImpl;
import com.melnolia.jsb.databinding.DialogSelectQualityBindingImpl;
import com.melnolia.jsb.databinding.DialogTipCreateShareBindingImpl;
import com.melnolia.jsb.databinding.FragmentMainShareBindingImpl;
import com.melnolia.jsb.databinding.ItemLivelessonBindingImpl;
import com.melnolia.jsb.databinding.ItemLivelessonItemBindingImpl;
import com.melnolia.jsb.databinding.ItemLivelessonItemOndemandBindingImpl;
import com.melnolia.jsb.databinding.ItemLivewithgoodsBindingImpl;
import com.melnolia.jsb.databinding.ItemPosterBindingImpl;
import com.melnolia.jsb.databinding.ItemShareClueEditAddInfoBindingImpl;
import com.melnolia.jsb.databinding.ItemShareCluesBindingImpl;
import com.melnolia.jsb.databinding.ItemShareTableBindingImpl;
import com.melnolia.jsb.databinding.ItemShareTopBindingImpl;
import com.melnolia.jsb.databinding.ItemShareTypeFourBindingImpl;
import com.melnolia.jsb.databinding.ItemShareTypeOneBindingImpl;
import com.melnolia.jsb.databinding.ItemShareTypeThreeBindingImpl;
import com.melnolia.jsb.databinding.ItemShareTypeTwoBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailHeaderBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoCardBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoNumBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoRecordBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoRecordItemBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoSourceBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoSourceItemBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemLabelBindingImpl;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemLabelItemBindingImpl;
import com.melnolia.jsb.databinding.LayoutShareBottomBindingImpl;
import com.melnolia.jsb.databinding.LayoutShareTopRvBindingImpl;
import com.melnolia.jsb.databinding.PopShareEditDelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A subclass of the androidx DataBinderMapper, so the data binding runtime can ask it for bindings
 * by layout id, by tag, and by binding-variable id. It keeps no instance state: every method reads
 * only the static tables declared here or in its nested holder classes, so any number of instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run densely from 1 to 48, one per layout, in the same order as the
   * puts in the static block and the cases in the switch. The value 0 is never used on purpose:
   * SparseIntArray.get returns 0 for a key it does not hold, so 0 is how getDataBinder recognises
   * a foreign layout id. A new layout needs a new number greater than 48 that no other constant
   * uses, or its switch case could never be reached or would collide with another.
   */
  private static final int LAYOUT_ACTIVITYCREATELINKCODE = 1;

  private static final int LAYOUT_ACTIVITYEXAMINATIONPAPERANALYSIS = 2;

  private static final int LAYOUT_ACTIVITYINFORMATIONVIDEOLIST = 3;

  private static final int LAYOUT_ACTIVITYLIVELESSON = 4;

  private static final int LAYOUT_ACTIVITYPOSTER = 5;

  private static final int LAYOUT_ACTIVITYPOSTERCREATE = 6;

  private static final int LAYOUT_ACTIVITYSEARCHSHARE = 7;

  private static final int LAYOUT_ACTIVITYSEARCHSHARECLUES = 8;

  private static final int LAYOUT_ACTIVITYSHARECLUEEDIT = 9;

  private static final int LAYOUT_ACTIVITYSHARECLUES = 10;

  private static final int LAYOUT_ACTIVITYSHARECLUESDETAILS = 11;

  private static final int LAYOUT_ACTIVITYSHAREINFORMATION = 12;

  private static final int LAYOUT_ACTIVITYSHARETABLE = 13;

  private static final int LAYOUT_DIALOGADDDETAIL = 14;

  private static final int LAYOUT_DIALOGCLUECALLON = 15;

  private static final int LAYOUT_DIALOGINFORMATIONOPEARTION = 16;

  private static final int LAYOUT_DIALOGLIVEWITHGOODS = 17;

  private static final int LAYOUT_DIALOGSELECTADDCLUEINFOTYPE = 18;

  private static final int LAYOUT_DIALOGSELECTPOSTERPIC = 19;

  private static final int LAYOUT_DIALOGSELECTQUALITY = 20;

  private static final int LAYOUT_DIALOGTIPCREATESHARE = 21;

  /**
   * Number 22 is the only one here given to a fragment layout; it still goes through the same tag
   * check as the activity and dialog layouts around it.
   */
  private static final int LAYOUT_FRAGMENTMAINSHARE = 22;

  private static final int LAYOUT_ITEMLIVELESSON = 23;

  private static final int LAYOUT_ITEMLIVELESSONITEM = 24;

  private static final int LAYOUT_ITEMLIVELESSONITEMONDEMAND = 25;

  private static final int LAYOUT_ITEMLIVEWITHGOODS = 26;

  private static final int LAYOUT_ITEMPOSTER = 27;

  private static final int LAYOUT_ITEMSHARECLUEEDITADDINFO = 28;

  private static final int LAYOUT_ITEMSHARECLUES = 29;

  private static final int LAYOUT_ITEMSHARETABLE = 30;

  private static final int LAYOUT_ITEMSHARETOP = 31;

  private static final int LAYOUT_ITEMSHARETYPEFOUR = 32;

  private static final int LAYOUT_ITEMSHARETYPEONE = 33;

  private static final int LAYOUT_ITEMSHARETYPETHREE = 34;

  private static final int LAYOUT_ITEMSHARETYPETWO = 35;

  private static final int LAYOUT_LAYOUTCLUESDETAILHEADER = 36;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMINFO = 37;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMINFOCARD = 38;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMINFONUM = 39;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMINFORECORD = 40;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMINFORECORDITEM = 41;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMINFOSOURCE = 42;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMINFOSOURCEITEM = 43;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMLABEL = 44;

  private static final int LAYOUT_LAYOUTCLUESDETAILITEMLABELITEM = 45;

  private static final int LAYOUT_LAYOUTSHAREBOTTOM = 46;

  private static final int LAYOUT_LAYOUTSHARETOPRV = 47;

  private static final int LAYOUT_POPSHAREEDITDEL = 48;

  /**
   * Translates real R.layout resource ids, which are large and sparse, into the dense numbers 1 to
   * 48 above so the switch can dispatch on small constants. The initial capacity of 48 equals the
   * number of puts in the static block below, so filling it never has to grow the backing arrays.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // Each put pairs one R.layout id with its internal number. The static block runs once, when
    // the class is initialised, so the table is complete before any getDataBinder call reads it. A
    // layout missing from this block makes getDataBinder return null for it even if a switch case
    // exists; a duplicate key would let the later put overwrite the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_link_code, LAYOUT_ACTIVITYCREATELINKCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_examination_paper_analysis, LAYOUT_ACTIVITYEXAMINATIONPAPERANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_information_video_list, LAYOUT_ACTIVITYINFORMATIONVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_lesson, LAYOUT_ACTIVITYLIVELESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_poster, LAYOUT_ACTIVITYPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_poster_create, LAYOUT_ACTIVITYPOSTERCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_share, LAYOUT_ACTIVITYSEARCHSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_share_clues, LAYOUT_ACTIVITYSEARCHSHARECLUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_clue_edit, LAYOUT_ACTIVITYSHARECLUEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_clues, LAYOUT_ACTIVITYSHARECLUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_clues_details, LAYOUT_ACTIVITYSHARECLUESDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_information, LAYOUT_ACTIVITYSHAREINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_table, LAYOUT_ACTIVITYSHARETABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_detail, LAYOUT_DIALOGADDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_clue_callon, LAYOUT_DIALOGCLUECALLON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_information_opeartion, LAYOUT_DIALOGINFORMATIONOPEARTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_livewithgoods, LAYOUT_DIALOGLIVEWITHGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_add_clue_infotype, LAYOUT_DIALOGSELECTADDCLUEINFOTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_poster_pic, LAYOUT_DIALOGSELECTPOSTERPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_quality, LAYOUT_DIALOGSELECTQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tip_create_share, LAYOUT_DIALOGTIPCREATESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_share, LAYOUT_FRAGMENTMAINSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_livelesson, LAYOUT_ITEMLIVELESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_livelesson_item, LAYOUT_ITEMLIVELESSONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_livelesson_item_ondemand, LAYOUT_ITEMLIVELESSONITEMONDEMAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_livewithgoods, LAYOUT_ITEMLIVEWITHGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_poster, LAYOUT_ITEMPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_clue_edit_add_info, LAYOUT_ITEMSHARECLUEEDITADDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_clues, LAYOUT_ITEMSHARECLUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_table, LAYOUT_ITEMSHARETABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_top, LAYOUT_ITEMSHARETOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_type_four, LAYOUT_ITEMSHARETYPEFOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_type_one, LAYOUT_ITEMSHARETYPEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_type_three, LAYOUT_ITEMSHARETYPETHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_type_two, LAYOUT_ITEMSHARETYPETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_header, LAYOUT_LAYOUTCLUESDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_info, LAYOUT_LAYOUTCLUESDETAILITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_info_card, LAYOUT_LAYOUTCLUESDETAILITEMINFOCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_info_num, LAYOUT_LAYOUTCLUESDETAILITEMINFONUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_info_record, LAYOUT_LAYOUTCLUESDETAILITEMINFORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_info_record_item, LAYOUT_LAYOUTCLUESDETAILITEMINFORECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_info_source, LAYOUT_LAYOUTCLUESDETAILITEMINFOSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_info_source_item, LAYOUT_LAYOUTCLUESDETAILITEMINFOSOURCEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_label, LAYOUT_LAYOUTCLUESDETAILITEMLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_clues_detail_item_label_item, LAYOUT_LAYOUTCLUESDETAILITEMLABELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_bottom, LAYOUT_LAYOUTSHAREBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_top_rv, LAYOUT_LAYOUTSHARETOPRV);
    // This is the 48th and last put, matching both the highest constant and the capacity given to
    // INTERNAL_LAYOUT_ID_LOOKUP.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_share_edit_del, LAYOUT_POPSHAREEDITDEL);
  }

  /**
   * Builds the binding for a layout whose root is a single view. For example, a layoutId equal to
   * R.layout.activity_poster maps to 5, the view's tag must then equal "layout/activity_poster_0",
   * and the result is a new ActivityPosterBindingImpl built from component and view. A layoutId
   * not in the table returns null, a matching id with a null tag throws RuntimeException, and a
   * matching id with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Converts the resource id into the internal number; a resource id that is not one of the 48
    // registered layouts yields 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids this mapper registered go further; everything else falls straight through to the
    // final return null without touching the view, so unknown layouts never cause an exception
    // here.
    if(localizedLayoutId > 0) {
      // The tag on the root view is read once and reused by the switch below, since the view is
      // expected to carry a fixed tag string for its layout.
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag cannot be checked against its expected
      // string, so this is treated as an error rather than as an unknown layout; a null return
      // here would instead tell the caller this mapper does not know the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case in this switch either returns a new binding or throws, so once execution
      // reaches the switch with a number from 1 to 48 it never falls through to the return null
      // below.
      switch(localizedLayoutId) {
        // Case bodies are wrapped in braces so each has its own scope; each compares the tag,
        // constructs its binding class, and otherwise throws with the received tag in the message.
        case  LAYOUT_ACTIVITYCREATELINKCODE: {
          // The constant string is on the left of equals, so a tag that is not a String, such as
          // an Integer, simply compares false and leads to the IllegalArgumentException below
          // instead of a ClassCastException. The comparison is exact, so a tag differing in case
          // or suffix also fails.
          if ("layout/activity_create_link_code_0".equals(tag)) {
            return new ActivityCreateLinkCodeBindingImpl(component, view);
          }
          // Putting the received tag into the message lets a mismatch between the view actually
          // inflated and the layout id passed in be seen directly from the exception text.
          throw new IllegalArgumentException("The tag for activity_create_link_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXAMINATIONPAPERANALYSIS: {
          if ("layout/activity_examination_paper_analysis_0".equals(tag)) {
            return new ActivityExaminationPaperAnalysisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_examination_paper_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFORMATIONVIDEOLIST: {
          if ("layout/activity_information_video_list_0".equals(tag)) {
            return new ActivityInformationVideoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_information_video_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVELESSON: {
          if ("layout/activity_live_lesson_0".equals(tag)) {
            return new ActivityLiveLessonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_lesson is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTER: {
          if ("layout/activity_poster_0".equals(tag)) {
            return new ActivityPosterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTERCREATE: {
          if ("layout/activity_poster_create_0".equals(tag)) {
            return new ActivityPosterCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_poster_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHSHARE: {
          if ("layout/activity_search_share_0".equals(tag)) {
            return new ActivitySearchShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHSHARECLUES: {
          if ("layout/activity_search_share_clues_0".equals(tag)) {
            return new ActivitySearchShareCluesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_share_clues is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECLUEEDIT: {
          if ("layout/activity_share_clue_edit_0".equals(tag)) {
            return new ActivityShareClueEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_clue_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECLUES: {
          if ("layout/activity_share_clues_0".equals(tag)) {
            return new ActivityShareCluesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_clues is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECLUESDETAILS: {
          if ("layout/activity_share_clues_details_0".equals(tag)) {
            return new ActivityShareCluesDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_clues_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREINFORMATION: {
          if ("layout/activity_share_information_0".equals(tag)) {
            return new ActivityShareInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARETABLE: {
          if ("layout/activity_share_table_0".equals(tag)) {
            return new ActivityShareTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_table is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDDETAIL: {
          if ("layout/dialog_add_detail_0".equals(tag)) {
            return new DialogAddDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCLUECALLON: {
          if ("layout/dialog_clue_callon_0".equals(tag)) {
            return new DialogClueCallonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_clue_callon is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINFORMATIONOPEARTION: {
          if ("layout/dialog_information_opeartion_0".equals(tag)) {
            return new DialogInformationOpeartionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_information_opeartion is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLIVEWITHGOODS: {
          if ("layout/dialog_livewithgoods_0".equals(tag)) {
            return new DialogLivewithgoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_livewithgoods is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTADDCLUEINFOTYPE: {
          if ("layout/dialog_select_add_clue_infotype_0".equals(tag)) {
            return new DialogSelectAddClueInfotypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_add_clue_infotype is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTPOSTERPIC: {
          if ("layout/dialog_select_poster_pic_0".equals(tag)) {
            return new DialogSelectPosterPicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_poster_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTQUALITY: {
          if ("layout/dialog_select_quality_0".equals(tag)) {
            return new DialogSelectQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIPCREATESHARE: {
          if ("layout/dialog_tip_create_share_0".equals(tag)) {
            return new DialogTipCreateShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tip_create_share is invalid. Received: " + tag);
        }
        // The fragment layout uses the same tag rule as every other case; an inflated fragment
        // view whose root tag differs from this string fails here, not later while binding data.
        case  LAYOUT_FRAGMENTMAINSHARE: {
          if ("layout/fragment_main_share_0".equals(tag)) {
            return new FragmentMainShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVELESSON: {
          if ("layout/item_livelesson_0".equals(tag)) {
            return new ItemLivelessonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_livelesson is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVELESSONITEM: {
          if ("layout/item_livelesson_item_0".equals(tag)) {
            return new ItemLivelessonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_livelesson_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVELESSONITEMONDEMAND: {
          if ("layout/item_livelesson_item_ondemand_0".equals(tag)) {
            return new ItemLivelessonItemOndemandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_livelesson_item_ondemand is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIVEWITHGOODS: {
          if ("layout/item_livewithgoods_0".equals(tag)) {
            return new ItemLivewithgoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_livewithgoods is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTER: {
          if ("layout/item_poster_0".equals(tag)) {
            return new ItemPosterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARECLUEEDITADDINFO: {
          if ("layout/item_share_clue_edit_add_info_0".equals(tag)) {
            return new ItemShareClueEditAddInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_clue_edit_add_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARECLUES: {
          if ("layout/item_share_clues_0".equals(tag)) {
            return new ItemShareCluesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_clues is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARETABLE: {
          if ("layout/item_share_table_0".equals(tag)) {
            return new ItemShareTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_table is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARETOP: {
          if ("layout/item_share_top_0".equals(tag)) {
            return new ItemShareTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARETYPEFOUR: {
          if ("layout/item_share_type_four_0".equals(tag)) {
            return new ItemShareTypeFourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_type_four is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARETYPEONE: {
          if ("layout/item_share_type_one_0".equals(tag)) {
            return new ItemShareTypeOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_type_one is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARETYPETHREE: {
          if ("layout/item_share_type_three_0".equals(tag)) {
            return new ItemShareTypeThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_type_three is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHARETYPETWO: {
          if ("layout/item_share_type_two_0".equals(tag)) {
            return new ItemShareTypeTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_type_two is invalid. Received: " + tag);
        }
        // The layout_clues_detail cases from here to number 45 each expect a tag string built from
        // their own layout name; nested item layouts such as the record and source items are
        // checked separately, so each needs its own view root tag.
        case  LAYOUT_LAYOUTCLUESDETAILHEADER: {
          if ("layout/layout_clues_detail_header_0".equals(tag)) {
            return new LayoutCluesDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMINFO: {
          if ("layout/layout_clues_detail_item_info_0".equals(tag)) {
            return new LayoutCluesDetailItemInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMINFOCARD: {
          if ("layout/layout_clues_detail_item_info_card_0".equals(tag)) {
            return new LayoutCluesDetailItemInfoCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_info_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMINFONUM: {
          if ("layout/layout_clues_detail_item_info_num_0".equals(tag)) {
            return new LayoutCluesDetailItemInfoNumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_info_num is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMINFORECORD: {
          if ("layout/layout_clues_detail_item_info_record_0".equals(tag)) {
            return new LayoutCluesDetailItemInfoRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_info_record is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMINFORECORDITEM: {
          if ("layout/layout_clues_detail_item_info_record_item_0".equals(tag)) {
            return new LayoutCluesDetailItemInfoRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_info_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMINFOSOURCE: {
          if ("layout/layout_clues_detail_item_info_source_0".equals(tag)) {
            return new LayoutCluesDetailItemInfoSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_info_source is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMINFOSOURCEITEM: {
          if ("layout/layout_clues_detail_item_info_source_item_0".equals(tag)) {
            return new LayoutCluesDetailItemInfoSourceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_info_source_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMLABEL: {
          if ("layout/layout_clues_detail_item_label_0".equals(tag)) {
            return new LayoutCluesDetailItemLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_label is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCLUESDETAILITEMLABELITEM: {
          if ("layout/layout_clues_detail_item_label_item_0".equals(tag)) {
            return new LayoutCluesDetailItemLabelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_clues_detail_item_label_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHAREBOTTOM: {
          if ("layout/layout_share_bottom_0".equals(tag)) {
            return new LayoutShareBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHARETOPRV: {
          if ("layout/layout_share_top_rv_0".equals(tag)) {
            return new LayoutShareTopRvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_top_rv is invalid. Received: " + tag);
        }
        // Number 48 is the last case; any constant added above 48 needs a case here as well, or
        // its layout would pass the lookup check and then fall out of the switch to return null.
        case  LAYOUT_POPSHAREEDITDEL: {
          if ("layout/pop_share_edit_del_0".equals(tag)) {
            return new PopShareEditDelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_share_edit_del is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not registered here; returning null rather than throwing
    // tells the caller this mapper has no binding for that id.
    return null;
  }

  /**
   * Variant for layouts whose inflated result is an array of root views rather than one root. None
   * of the 48 layouts here is handled in this variant, so after its checks it always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null at once; this also prevents views[0] below from throwing
    // on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-id-to-number table as the single-view method, so only registered
    // layout ids reach the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views in the array are never read.
      final Object tag = views[0].getTag();
      // As in the single-view method, a registered layout with an untagged first view throws
      // RuntimeException; this is the only way this method fails.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, including registered layouts with a tagged first
    // view, so callers always receive null from this method.
    return null;
  }

  /**
   * Reverse lookup from a view tag string to the R.layout id it belongs to. For example,
   * "layout/item_poster_0" returns R.layout.item_poster, while a null tag, an unknown tag, or the
   * same name without its exact prefix and suffix returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first so a null tag returns 0 without touching the holder class; HashMap would
    // accept a null key, but 0 is the value the rest of this method uses for "not found".
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here is the first access to that nested class, so its
    // 48-entry map is built on the first call to getLayoutId and not when this outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The result is kept as an Integer until this check, because unboxing a missing entry's null
    // straight into int would throw NullPointerException; 0 is returned instead, the same value
    // used above for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a binding-variable id. Only id 0 is registered, giving "_all";
   * SparseArray.get returns null for any other id, and that null is passed straight back to the
   * caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers the data binding runtime should also consult. Exactly one is returned, a
   * new instance of the androidx base adapters mapper, and the ArrayList capacity of 1 matches
   * that single add.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because its simple name is the same as this class, DataBinderMapperImpl;
    // importing it would clash with the class being declared.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the binding-variable names. Its static block runs on first use of the class,
   * which here happens only inside convertBrIdToString, so the table is built once and only if
   * that method is called.
   */
  private static class InnerBrLookup {
    /**
     * Keyed by binding-variable id; the capacity of 1 matches the single put in the static block
     * below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only registered variable id, so convertBrIdToString returns a non-null value
      // for 0 alone.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the tag-to-layout map used by getLayoutId. Being a separate nested class, its
   * 48 puts run the first time sKeys is read, not when the outer class is initialised, so
   * getDataBinder alone never builds this map.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the full tag string. An initial capacity of 48 gives HashMap a table of 64 slots
     * with a resize threshold of 48, so the 48 puts below fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

    static {
      // Each key must match exactly the string compared in the corresponding getDataBinder case,
      // since getLayoutId and getDataBinder together translate between tag and binding. A layout
      // added to this mapper needs four matching pieces: a constant, a put in
      // INTERNAL_LAYOUT_ID_LOOKUP, a switch case, and an entry here.
      sKeys.put("layout/activity_create_link_code_0", R.layout.activity_create_link_code);
      sKeys.put("layout/activity_examination_paper_analysis_0", R.layout.activity_examination_paper_analysis);
      sKeys.put("layout/activity_information_video_list_0", R.layout.activity_information_video_list);
      sKeys.put("layout/activity_live_lesson_0", R.layout.activity_live_lesson);
      sKeys.put("layout/activity_poster_0", R.layout.activity_poster);
      sKeys.put("layout/activity_poster_create_0", R.layout.activity_poster_create);
      sKeys.put("layout/activity_search_share_0", R.layout.activity_search_share);
      sKeys.put("layout/activity_search_share_clues_0", R.layout.activity_search_share_clues);
      sKeys.put("layout/activity_share_clue_edit_0", R.layout.activity_share_clue_edit);
      sKeys.put("layout/activity_share_clues_0", R.layout.activity_share_clues);
      sKeys.put("layout/activity_share_clues_details_0", R.layout.activity_share_clues_details);
      sKeys.put("layout/activity_share_information_0", R.layout.activity_share_information);
      sKeys.put("layout/activity_share_table_0", R.layout.activity_share_table);
      sKeys.put("layout/dialog_add_detail_0", R.layout.dialog_add_detail);
      sKeys.put("layout/dialog_clue_callon_0", R.layout.dialog_clue_callon);
      sKeys.put("layout/dialog_information_opeartion_0", R.layout.dialog_information_opeartion);
      sKeys.put("layout/dialog_livewithgoods_0", R.layout.dialog_livewithgoods);
      sKeys.put("layout/dialog_select_add_clue_infotype_0", R.layout.dialog_select_add_clue_infotype);
      sKeys.put("layout/dialog_select_poster_pic_0", R.layout.dialog_select_poster_pic);
      sKeys.put("layout/dialog_select_quality_0", R.layout.dialog_select_quality);
      sKeys.put("layout/dialog_tip_create_share_0", R.layout.dialog_tip_create_share);
      sKeys.put("layout/fragment_main_share_0", R.layout.fragment_main_share);
      sKeys.put("layout/item_livelesson_0", R.layout.item_livelesson);
      sKeys.put("layout/item_livelesson_item_0", R.layout.item_livelesson_item);
      sKeys.put("layout/item_livelesson_item_ondemand_0", R.layout.item_livelesson_item_ondemand);
      sKeys.put("layout/item_livewithgoods_0", R.layout.item_livewithgoods);
      sKeys.put("layout/item_poster_0", R.layout.item_poster);
      sKeys.put("layout/item_share_clue_edit_add_info_0", R.layout.item_share_clue_edit_add_info);
      sKeys.put("layout/item_share_clues_0", R.layout.item_share_clues);
      sKeys.put("layout/item_share_table_0", R.layout.item_share_table);
      sKeys.put("layout/item_share_top_0", R.layout.item_share_top);
      sKeys.put("layout/item_share_type_four_0", R.layout.item_share_type_four);
      sKeys.put("layout/item_share_type_one_0", R.layout.item_share_type_one);
      sKeys.put("layout/item_share_type_three_0", R.layout.item_share_type_three);
      sKeys.put("layout/item_share_type_two_0", R.layout.item_share_type_two);
      sKeys.put("layout/layout_clues_detail_header_0", R.layout.layout_clues_detail_header);
      sKeys.put("layout/layout_clues_detail_item_info_0", R.layout.layout_clues_detail_item_info);
      sKeys.put("layout/layout_clues_detail_item_info_card_0", R.layout.layout_clues_detail_item_info_card);
      sKeys.put("layout/layout_clues_detail_item_info_num_0", R.layout.layout_clues_detail_item_info_num);
      sKeys.put("layout/layout_clues_detail_item_info_record_0", R.layout.layout_clues_detail_item_info_record);
      sKeys.put("layout/layout_clues_detail_item_info_record_item_0", R.layout.layout_clues_detail_item_info_record_item);
      sKeys.put("layout/layout_clues_detail_item_info_source_0", R.layout.layout_clues_detail_item_info_source);
      sKeys.put("layout/layout_clues_detail_item_info_source_item_0", R.layout.layout_clues_detail_item_info_source_item);
      sKeys.put("layout/layout_clues_detail_item_label_0", R.layout.layout_clues_detail_item_label);
      sKeys.put("layout/layout_clues_detail_item_label_item_0", R.layout.layout_clues_detail_item_label_item);
      sKeys.put("layout/layout_share_bottom_0", R.layout.layout_share_bottom);
      sKeys.put("layout/layout_share_top_rv_0", R.layout.layout_share_top_rv);
      // Last of the 48 entries, the same count as the switch cases and INTERNAL_LAYOUT_ID_LOOKUP;
      // keeping these three in step is what keeps the forward and reverse lookups consistent.
      sKeys.put("layout/pop_share_edit_del_0", R.layout.pop_share_edit_del);
    }
  }
}
