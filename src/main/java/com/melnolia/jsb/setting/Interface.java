/*
 * Holds the server endpoint paths and request-parameter key names as string fields. Top-level
 * fields each give one path. Most nested classes pair a PATH with the keys that call's parameters
 * go under, and some also hold paths for related calls. Callers such as MainBo pass a path to
 * EasyHttp and attach values under these keys, so the text here is exactly what gets sent. The
 * only state is in the three non-final fields LOGIN, SCHOOL_LIST and LOGINUSERINFO, which can be
 * reassigned and are read at each use.
 */
package com.melnolia.jsb.setting;

/**
 * Most fields are public static final String with literal values, so they are compile-time
 * constants. javac copies them into every class that reads them, so after editing one, those
 * callers must be recompiled too.
 */
public class Interface{
    /**
     * Has the same text as commonUpload.PATH below. The two are separate literals, so changing one
     * does not change the other.
     */
    public static final String FILE_UPDATE = "/api/common/upload";
    /**
     * A separate literal under the upload path, not built from FILE_UPDATE. Moving the upload root
     * means editing both.
     */
    public static final String FILE_UPDATECHECK = "/api/common/upload/checkFile";
    /**
     * This count query lives under /api/homework/, while FINDCWRELATIONCOUNT next to it lives
     * under /api/course/.
     */
    public static final String FINDCWHOMEWORKCOUNT = "/api/homework/findCWHomeworkCount";
    public static final String FINDCWRELATIONCOUNT = "/api/course/findCWRelationCount";
    /**
     * The MAIN_TEST_* entries all share the /api/homework/ prefix, but each is written out in full
     * rather than built from a common prefix.
     */
    public static final String MAIN_TEST_TYPENUM = "/api/homework/findHomeworkUserStateCount";
    public static final String MAIN_TEST_LIST = "/api/homework/homeworkListByCondition";
    public static final String MAIN_TEST_INFO = "/api/homework/queryById";
    public static final String MAIN_TEST_CLASSIFY = "/api/homework/getHomeworkClassifyList";
    /**
     * MainBo.getPushDataUrl reads this field and sends it as a GET with a single type parameter.
     */
    public static final String MAIN_TOOL_GAOPAIYI = "/api/course/getTeacherLiveUrl";
    /**
     * Unlike most entries, this field is not final, so it is not a compile-time constant. Each
     * reader fetches the current value when it runs, and any code can reassign it because it is
     * public.
     */
    public static String LOGIN = "/api/jwt/login";
    /**
     * Also public and non-final, like LOGIN. A caller gets whatever value was last assigned, not
     * necessarily the literal written here.
     */
    public static String SCHOOL_LIST = "/api/jwt/getUserSchoolForLogin";
    public static final String COURSE_TEACHPASHADDRESS = "/api/course/buildLiveUrl";
    public static final String COURSE_CHAPTERLIST = "/api/course/getDirectoryList";
    public static final String COURSE_ASSISTANTTEACHER = "/api/course/getCourseAssistantTeacher";
    public static final String COURSE_BOOLEAN_TEACHER = "/api/course/getTeacherTypeAuth";
    public static final String COURSE_CLASSDETAIL = "/api/course/getCourseWareInfo";
    public static final String GETWAREATTACHLIST = "/api/common/getWareAttachList";
    /**
     * Final, so it is inlined at compile time. It sits under the same /api/jwt/ prefix as LOGIN,
     * but reassigning LOGIN at runtime does not move this path.
     */
    public static final String LOGINOUT = "/api/jwt/logout";
    public static final String GETUSERINFO = "/api/user/getUserInfo";
    public static final String CHECKUSERVIEWRIGHT = "/api/course/checkUserViewRight";
    public static final String CHANGEPERSONALINFO = "/api/user/setUserInfo";
    public static final String COURSE_CLASSLIST = "/api/course/getCourseWareList";
    public static final String COURSE_COLLECT = "/api/course/getCollectCourseWareList";
    public static final String COURSE_CLASSDETAILTOEDIT = "/api/course/getCourseWareById";
    public static final String COURSE_ADDCLASS = "/api/course/addCourseWare";
    public static final String COURSE_EDITCLASS = "/api/course/editCourseWare";
    public static final String REGISTER_SEARCHSCHOOL = "/api/school/listSchoolAllBySearch";
    public static final String MAIN_TEST_EXAMINESLIST = "/api/homework/getHomeworkUserList";
    public static final String MAIN_COURSEPACKAGE = "/api/course/getTeacherSelectionCourseList";
    public static final String SENDCODE_FORFORGETPASSWORD = "/api/school/sendforgetPassword";
    public static final String MODIFYPWD = "/api/user/modifyPwd";
    public static final String RESETPASSWORD = "/api/user/setPwd";
    /**
     * Targets /api/homework/delete, which is a different endpoint from DELHOMEWORK's deleteExam
     * under the same prefix. The two are not interchangeable.
     */
    public static final String MAIN_DELETE_TEST = "/api/homework/delete";
    public static final String MAIN_SIGN_SIGN = "/api/common/userAllSign";
    public static final String MAIN_SIGN_SIGNRECORDLIST = "/api/common/signRecordByDate";
    public static final String STUDYRANKLIST = "/api/course/getLearnRankList";
    public static final String MAIN_SIGN_ALLSIGNDATE = "/api/common/teacherSignDate";
    public static final String COURSEPACKAGESEARCH = "/api/course/getCourseList";
    public static final String MAIN_LIVECOURSE = "/api/course/teacherNewCourse";
    /**
     * Lives under /api/user/ rather than /api/jwt/ like LOGIN. Reassigning LOGIN leaves this path
     * unchanged.
     */
    public static final String MOBILELOGIN = "/api/user/mobileLogin";
    /**
     * The third non-final entry. Like LOGIN and SCHOOL_LIST, it is read at runtime, so callers see
     * any value assigned after the class loads.
     */
    public static String LOGINUSERINFO = "/api/jwt/getLoginUser";
    public static final String COLLECTCOURSEWARE = "api/course/collectCourseWare";
    public static final String CANCELCOLLECTCOURSEWARE = "api/course/cancelCollectCourseWare";
    public static final String PRAISECOURSEWARE = "api/course/praiseCourseWare";
    public static final String STUDENTHOMEWORKLIST = "/api/homework/getUserHomeworkList";
    public static final String ALLHOMEWORKLIST = "api/homework/getExamList";
    public static final String DELHOMEWORK = "api/homework/deleteExam";
    /**
     * LISTCCWITHPAGES and LISTCCWITHPAGE differ by one letter but point to different endpoints,
     * listCCWithPage and listCCByCentre. Pick between them by value, not by name.
     */
    public static final String LISTCCWITHPAGES = "/api/common/listCCWithPage";
    public static final String LISTCCWITHPAGE = "/api/common/listCCByCentre";
    public static final String PUTANSWER = "/api/common/saveCommonCommentStudent";
    /**
     * Same text as getSchoolorPlatformInfoByHostName.PATH. That nested class also defines the
     * projectid key used with this path.
     */
    public static final String SEARCHSCHOOLBYHOSTNAME = "/api/school/getSchoolorPlatformInfoByHostName";
    public static final String COURSE_CREATE_PERMISSION = "/api/school/findAvailableWareTypes";
    /**
     * Despite the DOWNLOAD name, the stored path is previewAttachment under /api/common/.
     */
    public static final String DOWNLOAD_ATTACH_PATH = "/api/common/previewAttachment";
    public static final String APPLOGERROR = "/api/common/logError";

    //教师日历
    public static final class calendarParams{
        /**
         * Like the other holders, this pairs PATH with parameter key names. Only the key text is
         * defined here; values and which keys to include are left to the caller.
         */
        public static final String PATH = "/api/course/getTeacherCalendar";
        public static final String dateMonth = "dateMonth";
        public static final String type = "type";
    }

    //保存用户反馈的信息
    public static final class commitFeedback{
        public static final String PATH = "/api/common/saveUserFeedback";
        /**
         * The field names and the sent keys differ. FeedType_Detail is sent as secondFeedType,
         * ContactInfo as contactInformation, FeedbackDetail as feedDetail and PicIds as
         * commonSourceIds.
         */
        public static final String FeedType = "feedType";
        public static final String FeedType_Detail = "secondFeedType";
        public static final String ContactInfo = "contactInformation";
        public static final String FeedbackDetail = "feedDetail";
        /**
         * Same key text as postIMLaunchNotice.commonSourceIds, so both requests use one parameter
         * name for their attached source ids.
         */
        public static final String PicIds = "commonSourceIds";
    }

    //根据当前域名获取学校或平台信息
    public static final class getSchoolorPlatformInfoByHostName{
        public static final String PATH = "/api/school/getSchoolorPlatformInfoByHostName";
        /**
         * projectid appears as its own field in several holders (getAgoraToken, posterInterface,
         * liveInfo, listCourseWare and the notice holders). Renaming the key means editing each
         * copy.
         */
        public static final String projectid = "projectid";
    }

    //获取声网Agora Token
    public static final class getAgoraToken{
        /**
         * One of two /api/webchat/ paths, the other being liveInfo.PATH. Its busType key is a
         * separate copy of the same text found in commonUpload, posterInterface, postposterpicid
         * and addShareLog.
         */
        public static final String PATH = "/api/webchat/getAgoraToken";
        public static final String projectid = "projectid";
        public static final String cwId = "cwId";
        public static final String busType = "busType";
    }
    //公共上传接口
    public static final class commonUpload{
        public static final String PATH = "/api/common/upload";
        /**
         * FILE names the parameter that carries the upload, and BUSTYPE goes beside it. The path
         * duplicates FILE_UPDATE at the top of the class.
         */
        public static final String FILE = "file";
        public static final String BUSTYPE = "busType";
    }
    //海报列表
    public static final class posterInterface{
        /**
         * PATH lists settings, while POSTERPAGE and REMOVEPOSTER are separate calls kept in the
         * same holder. The keys below are shared across all three, so each call uses whichever
         * subset applies.
         */
        public static final String PATH = "/api/common/listAllSetting";
        public static final String POSTERPAGE = "/api/common/findPosterPageListForStu";
        public static final String REMOVEPOSTER = "/api/common/removePoster";
        public static final String projectid = "projectid";
        public static final String keyword = "keyword";
        public static final String posterClassifyId = "posterClassifyId";
        /**
         * currentPage and pageSize recur in many holders as separate fields with equal text.
         * String literals are interned, so the copies even compare equal with ==, but each copy
         * still has to be edited on its own.
         */
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
        public static final String posterId = "posterId";
        public static final String busType = "busType";

    }


    //直播信息
    public static final class liveInfo{
        /**
         * The second /api/webchat/ path besides getAgoraToken. Its courseWareId key matches the
         * one in delClassInterface, liveWithGoods and liveCreate.
         */
        public static final String PATH = "/api/webchat/liveInfo";
        public static final String projectid = "projectid";
        public static final String courseWareId = "courseWareId";
    }

    //学校学生列表
    public static final class getSchoolStudentList{
        /**
         * Combines six filter keys with the paging pair. No defaults live here, so a request
         * carries only the keys the caller adds.
         */
        public static final String PATH = "/api/user/getSchoolStudentList";
        public static final String keyword = "keyword";
        public static final String classId = "classId";
        public static final String schoolId = "schoolId";
        public static final String sortType = "sortType";
        public static final String usState = "usState";
        public static final String platformId = "platformId";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";

    }
    //禁言列表
    public static final class listUserBlackByCommon{
        public static final String PATH = "/api/common/listUserBlackByCommon";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
    }
    //班级列表
    public static final class getClassListByCourseId{
        /**
         * Defines only a PATH, with no parameter keys for this call.
         */
        public static final String PATH = "/api/homework/getClassListByCourseId";
    }
    //获取直播平台 届-专业-班级 三栏关联结构数据
    public static final class getClassHierarchyByCourseId{
        public static final String PATH = "/api/homework/getClassHierarchyByCourseId";
        /**
         * Same text as listCourseWare.superiorId, but the two are separate literals.
         */
        public static final String superiorId = "superiorId";
    }
    //根据班级id集合和未选中的班级id集合获取班级id集合
    public static final class postClassLittleId{
        /**
         * The holder name and the endpoint name differ. It posts two id lists, classIdList and
         * unCheckedClassIdList, to findCascadedClassIds.
         */
        public static final String PATH = "/api/homework/findCascadedClassIds";
        public static final String classIdList = "classIdList";
        public static final String unCheckedClassIdList = "unCheckedClassIdList";
    }

    //更新禁言用户
    public static final class UpdateUserBlack{
        public static final String PATH = "/api/common/UpdateUserBlack";
        /**
         * userIdList is the only key defined for this update. listUserBlackByCommon above pairs
         * with it for the listing side, using paging keys only.
         */
        public static final String userIdList = "userIdList";
    }
    //公共直播课列表
    public static final class listCourseWare{
        /**
         * The widest parameter set in the file. The holder also carries three more paths further
         * down that are requested separately from PATH.
         */
        public static final String PATH = "/api/course/listCourseWare";
        public static final String projectid = "projectid";
        public static final String affiliateSchoolId = "affiliateSchoolId";
        public static final String superiorId = "superiorId";
        public static final String mainClassify = "mainClassify";
        public static final String childClassify = "childClassify";
        public static final String condition = "condition";
        public static final String keyword = "keyword";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
        public static final String moduleCode = "moduleCode";
        public static final String needShare = "needShare";
        /**
         * Key names only; nothing here fixes the format of the time values sent under gmtStartTime
         * and gmtEndTime.
         */
        public static final String gmtStartTime = "gmtStartTime";
        public static final String gmtEndTime = "gmtEndTime";
        public static final String classId = "classId";
        public static final String courseId = "courseId";

        /**
         * SubclassListPath and SignInByClassPath sit under /api/user/, while mainClassifyPath and
         * PATH sit under /api/course/.
         */
        public static final String SubclassListPath = "api/user/getSubClassList";
        public static final String SignInByClassPath = "/api/user/getSignInByClass";
        public static final String mainClassifyPath = "/api/course/getClassifyList";
    }
    //修改消息状态
    public static final class editNoticeState{
        public static final String PATH = "/api/common/editNoticeState";
        public static final String projectid = "projectid";
        /**
         * commonNoticeId is also defined in noticeDetail and getIMNoticeDetail, so a single notice
         * id value can go to all three requests under the same key.
         */
        public static final String commonNoticeId = "commonNoticeId";
    }
    //平台公告列表
    public static final class listUserNotice{
        public static final String PATH = "/api/common/listUserNotice";
        public static final String projectid = "projectid";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
    }
    //平台公告详情
    public static final class noticeDetail{
        public static final String PATH = "/api/common/noticeDetail";
        public static final String projectid = "projectid";
        public static final String commonNoticeId = "commonNoticeId";
    }
    //注册IM
    public static final class RegisterIM{
        /**
         * The IM calls from here on mostly share /api/user/im/. Group announcements use
         * /api/user/ann/, and getIMRight uses /api/right/.
         */
        public static final String PATH = "/api/user/im/userRegister";
    }
    //获取消息小红点数量
    public static final class getNoticeNum{
        public static final String PATH = "/api/common/getUserUnreadNoticeCount";
        public static final String projectid = "projectid";
    }
    //获取置顶列表
    public static final class getStickList{
        public static final String PATH = "/api/user/im/userTopConversation";
    }
    //获取群通知列表
    public static final class getGroupNoticeList{
        public static final String PATH = "/api/user/ann/getAnnouncements";
        /**
         * gid is repeated as its own field in postListStick, postIMAddOneNotice,
         * putIMupdateOneNotice and postChangeGroupPersonNum. postIMLaunchNotice uses the plural
         * key gids instead.
         */
        public static final String gid = "gid";
    }
    //提交置顶
    public static final class postListStick{
        /**
         * Defines both userName and gid, alongside type and state, for the same topConversation
         * call.
         */
        public static final String PATH = "/api/user/im/topConversation";
        public static final String type = "type";
        public static final String userName = "userName";
        public static final String gid = "gid";
        public static final String state = "state";
    }
    //搜索
    public static final class getSearchIMPerson{
        public static final String PATH = "/api/user/im/searchUser";
        /**
         * userName is the single key for three different endpoints: searchUser here,
         * searchSameClassUser and addUser. The holder chosen decides which one is hit.
         */
        public static final String userName = "userName";
    }
    //添加好友接口
    public static final class postAddFriend{
        public static final String PATH = "/api/user/im/applyFriend";
        /**
         * friendUid is sent both when applying here and when confirming in postAgreeFriend, so the
         * same id value fits both calls.
         */
        public static final String friendUid = "friendUid";
        public static final String remark = "remark";
    }
    //获取添加好友列表
    public static final class getFriendAddList{
        public static final String PATH = "/api/user/im/myApplierList";
    }
    //同意好友申请
    public static final class postAgreeFriend{
        public static final String PATH = "/api/user/im/confirmFriendApply";
        public static final String friendUid = "friendUid";
    }
    //创建群
    public static final class postCreateGroupChat{
        public static final String PATH = "/api/user/im/createGroupChat";
        public static final String groupName = "groupName";
        public static final String groupDesc = "groupDesc";
        public static final String groupPrivacy = "groupPrivacy";
        /**
         * Group creation sends members under memberIds, whereas changing membership later uses
         * addUserIds and removeUserIds in postChangeGroupPersonNum.
         */
        public static final String memberIds = "memberIds";
        public static final String groupIcon = "groupIcon";
    }
    //搜索用户
    public static final class getLaunchGroupSearchIMPerson{
        public static final String PATH = "/api/user/im/searchSameClassUser";
        public static final String userName = "userName";
    }
    //群单独添加成员
    public static final class getAddIMPerson{
        public static final String PATH = "/api/user/im/addUser";
        public static final String userName = "userName";
    }

    //群成员添加及删除
    public static final class postChangeGroupPersonNum{
        public static final String PATH = "/api/user/im/updateGroupChatMembers";
        /**
         * Additions and removals travel as separate keys in one request to updateGroupChatMembers,
         * with gid naming the group.
         */
        public static final String addUserIds = "addUserIds";
        public static final String removeUserIds = "removeUserIds";
        public static final String gid = "gid";
    }

    //获取可查看的学校列表数据
    public static final class getOtherSchool{
        public static final String PATH = "/api/user/im/userSchools";
    }

    //消息模块可操作相关学校
    public static final class getIMRight{
        public static final String PATH = "/api/right/schoolImRight";
    }

    //Im发起通知
    public static final class postIMLaunchInfo{
        /**
         * Shares its source comment with postIMLaunchNotice, but the endpoint is createGroupSend
         * and the target key is targetGroups rather than gids.
         */
        public static final String PATH = "/api/user/im/createGroupSend";
        public static final String content = "content";
        public static final String targetGroups = "targetGroups";
    }

    //Im通知列表
    public static final class getIMLaunchInfoList{
        public static final String PATH = "/api/user/im/groupSendList";
    }

    //发布作业考试
    public static final class postIMLaunchHomework{
        /**
         * PATH and EDIT_PATH sit in one holder, and the key set below is shared by both. examId
         * here is one of five separate examId fields in the homework holders.
         */
        public static final String PATH = "/api/homework/createExam";
        public static final String EDIT_PATH = "/api/homework/editExam";
        public static final String examId = "examId";
        public static final String title = "title";
        public static final String classIds = "classIds";
        public static final String detail = "detail";
        public static final String gmtStart = "gmtStart";
        public static final String sendType = "sendType";
        public static final String fileIds = "fileIds";
        public static final String imageIds = "imageIds";
    }

    //新增群公告
    public static final class postIMAddOneNotice{
        public static final String PATH = "/api/user/ann/createAnnouncement";
        public static final String gid = "gid";
        public static final String content = "content";
    }

    //Im发起通知
    public static final class postIMLaunchNotice{
        /**
         * Sends to sendNotice with gids, title and confirm. This is a different endpoint and key
         * set from postIMLaunchInfo, despite the matching source comment.
         */
        public static final String PATH = "/api/user/im/sendNotice";
        public static final String content = "content";
        public static final String gids = "gids";
        public static final String title = "title";
        public static final String confirm = "confirm";
        public static final String commonSourceIds = "commonSourceIds";
    }

    //IM获取公告通知的详情
    public static final class getIMNoticeDetail{
        public static final String PATH = "/api/common/getImNotice";
        public static final String commonNoticeId = "commonNoticeId";
    }

    //修改群公告
    public static final class putIMupdateOneNotice{
        public static final String PATH = "/api/user/ann/updateAnnouncements";
        public static final String gid = "gid";
        public static final String announcementId = "announcementId";
        public static final String content = "content";
    }

    //审阅考卷/批改作业
    public static final class OperaHomeworkExam{
        public static final String PATH = "/api/homework/readExamUser";
        /**
         * Shares examId and userId key text with homeworkPiGai. The check-prefixed keys below are
         * defined only in this holder.
         */
        public static final String examId = "examId";
        public static final String userId = "userId";
        public static final String action = "action";
        public static final String comment = "comment";
        public static final String checkFileIds = "checkFileIds";
        public static final String checkImageIds = "checkImageIds";
        public static final String checkRemark = "checkRemark";
    }

    //考试批改详情
    public static final class homeworkPiGai{
        /**
         * Reads one user's review detail using examId and userId, the same pair OperaHomeworkExam
         * sends when the review is made.
         */
        public static final String PATH = "/api/homework/getReadExamUserDetail";
        public static final String examId = "examId";
        public static final String userId = "userId";
        public static final String st = "st";
    }

    //直播带货商品
    public static final class liveWithGoods{
        /**
         * PATH reads the shop list, and PushLiveShopPATH is a separate call in the same holder.
         * shopType, shopId, type and courseWareId are defined for them.
         */
        public static final String PATH = "/api/course/getWareLiveShopList";
        public static final String PushLiveShopPATH = "/api/course/pushLiveShop";
        public static final String shopType = "shopType";
        public static final String shopId = "shopId";
        public static final String type = "type";
        public static final String courseWareId = "courseWareId";
    }

    //考试批阅列表
    public static final class homeworkReadList{
        /**
         * Pairs examId with examState and the paging keys. homeworkExamDetail next uses examId
         * alone.
         */
        public static final String PATH = "/api/homework/getReadExamList";
        public static final String examId = "examId";
        public static final String examState = "examState";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
    }

    //考试详情
    public static final class homeworkExamDetail{
        public static final String PATH = "/api/homework/getExamDetail";
        public static final String examId = "examId";
    }

    //删除课件
    public static final class delClassInterface{
        /**
         * Deletes through /api/course/deleteCourseWare with only courseWareId defined as a key.
         */
        public static final String PATH = "/api/course/deleteCourseWare";
        public static final String courseWareId = "courseWareId";
    }

    //分享页面-添加日志
    public static final class addShareLog{
        public static final String PATH = "/api/common/addShareLog";
        /**
         * Six keys go with one path. url and title hold the shared page's address and heading text
         * as sent by the caller.
         */
        public static final String action = "action";
        public static final String busType = "busType";
        public static final String url = "url";
        public static final String title = "title";
        public static final String busId = "busId";
        public static final String clientType = "clientType";
    }


    //学生点击点赞/取消点赞
    public static final class postCareAnswer{
        /**
         * postCareAnswer and updateState both key their requests by commonCommentId, each with its
         * own second key, isCollection or state.
         */
        public static final String PATH = "/api/common/saveCollectionOrUpdate";
        public static final String commonCommentId = "commonCommentId";
        public static final String isCollection = "isCollection";
    }
    //老师回答问题的　状态
    public static final class updateState{
        public static final String PATH = "/api/common/updateState";
        public static final String commonCommentId = "commonCommentId";
        public static final String state = "state";
    }

    //新增/编辑直播课
    public static final class liveCreate{
        /**
         * Holds four paths: add, edit and list under /api/course/, plus CheckStatePATH under
         * /api/school/. The keys below are shared, so each call sends its own subset.
         */
        public static final String PATH = "/api/course/addNewCourseWare";
        public static final String EditPATH = "/api/course/editNewCourseWare";
        public static final String CourseListPATH = "/api/course/getNewCourseWareList";
        public static final String CheckStatePATH = "/api/school/getflowBalanceHint";
        public static final String answerTeacherId = "answerTeacherId";
        public static final String courseWareId = "courseWareId";
        public static final String courseWareName = "courseWareName";
        public static final String courseWareType = "courseWareType";
        public static final String courseSource = "courseSource";
        public static final String introduce = "introduce";
        public static final String detail = "detail";
        public static final String isOpenMonitor = "isOpenMonitor";
        public static final String groupChatRight = "groupChatRight";
        public static final String cover = "cover";
        public static final String isPublic = "isPublic";
        public static final String allowBackView = "allowBackView";
        public static final String coverId = "coverId";
        public static final String gmtCourseStart = "gmtCourseStart";
        public static final String gmtCourseEnd = "gmtCourseEnd";
        public static final String commonSourceId = "commonSourceId";
        public static final String sourceSuffix = "sourceSuffix";
        public static final String fileSize = "fileSize";
        public static final String liveId = "liveId";
        public static final String liveLength = "liveLength";
        public static final String liveType = "liveType";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
        public static final String price = "price";
    }

    //按类型获取网络图片
    public static final class posterpicnetwork{
        /**
         * This path adds an index segment under /api/common/. showAvailable is defined only in
         * this holder.
         */
        public static final String PATH = "/api/common/index/getFileByType";
        public static final String fileType = "fileType";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
        public static final String showAvailable = "showAvailable";
    }

    //本地海报
    public static final class posterpiclocal{
        public static final String PATH = "/api/common/getPicDesignList";
        public static final String sizeType = "sizeType";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
    }

    //发布 海报去使用
    public static final class postposterpic{
        public static final String PATH = "/api/common/addPoster";
        /**
         * Publishing a poster sends sourceId, while postposterpicid sends fileId with fromType and
         * busType. Their id keys differ.
         */
        public static final String sourceId = "sourceId";
        public static final String title = "title";
    }

    //使用云端素材
    public static final class postposterpicid{
        public static final String PATH = "/api/common/cloud/useSource";
        public static final String fileId = "fileId";
        public static final String fromType = "fromType";
        public static final String busType = "busType";

    }

    //首页分享数据
    public static final class shareData{
        public static final String PATH = "/api/common/getHomepageList";
        /**
         * keyword and keywords are both defined as separate keys with different text, so they are
         * not interchangeable.
         */
        public static final String infoType = "infoType";
        public static final String infoTypeId = "infoTypeId";
        public static final String commonHomepageInfoId = "commonHomepageInfoId";
        public static final String keyword = "keyword";
        public static final String keywords = "keywords";
        public static final String currentPage = "currentPage";
        public static final String pageSize = "pageSize";
        public static final String state = "state";

        /**
         * Six further paths share this holder with PATH. They are not built from it, and each is a
         * complete literal.
         */
        public static final String getHomePageDetail = "/api/common/getHomepageDetail";
        public static final String FORMPAGELISTPATH = "/api/common/findFormPageListForStu";
        public static final String OWNCLUEPATH = "/api/common/findOwnCluePageList";
        public static final String LOGINMENUPATH = "/api/right/getLoginMenuList";
        public static final String DelCommonPageInfoPath = "/api/common/delCommonPageInfo";
        public static final String DelCluePath = "/api/common/removeClue";
        /**
         * clueId here has the same text as cluesInterface.clueId and goes with DelCluePath above.
         */
        public static final String clueId = "clueId";

    }

    //线索
    public static final class cluesInterface{
        /**
         * Unlike the other holders, this one has no PATH field. Each path name instead ends in
         * Path, or in the case of ModifyClueCustInfo carries no suffix at all.
         */
        public static final String ClueInfoPath = "/api/common/findClueCustInfo";
        public static final String ClueCallOnPagePath = "/api/common/findClueCallOnPageList";
        public static final String ClueLabelPath = "/api/common/findClueLabelPageList";
        public static final String ClueSourceLogPath = "/api/common/findClueSourceLogPageList";
        public static final String AddCustomCluePath = "/api/common/addCustomClue";
        public static final String AddClueLabelPath = "/api/common/addClueLabel";
        public static final String RemoveLabelPath = "/api/common/removeClueLabel";//删除标签
        public static final String AddClueCallOnPath = "/api/common/addClueCallOn";//新增跟进记录
        public static final String RemoveClueCallOnPath = "/api/common/removeClueCallOn";//删除跟进记录
        public static final String ModifyCallOnPath = "/api/common/modifyClueCallOn";//修改跟进记录
        public static final String ModifyClueCustInfo = "/api/common/modifyClueCustInfo";//修改客户信息
        /**
         * These keys serve the clue paths above. detail repeats the text of liveCreate.detail and
         * postIMLaunchHomework.detail as a separate field.
         */
        public static final String label = "label";
        public static final String clueId = "clueId";
        public static final String commonClueLabelId = "commonClueLabelId";
        public static final String detail = "detail";
        public static final String callOnId = "callOnId";

    }


}
