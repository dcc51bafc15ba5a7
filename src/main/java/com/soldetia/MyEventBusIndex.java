/*
 * Gives greenrobot EventBus a ready-made table of the handler methods on each subscriber class, so
 * that registering an object can read its handlers from the table instead of scanning the class by
 * reflection. The static initializer fills one shared map, keyed by subscriber class, through
 * putIndex. After that, getSubscriberInfo only reads the map. Each entry pairs a handler method
 * name with the event class it takes and the delivery thread, and sometimes a priority and a
 * sticky flag. EventBus reads the table only when an instance of this class is added to its
 * builder. Every method name and parameter type listed here must match a real method on the listed
 * class.
 */
package com.soldetia;

import cn.sharesdk.framework.Platform;

import com.drarotix.qun.InteractErrorInfo;
import com.drarotix.qun.activity.ad.AdFlag;
import com.drarotix.qun.activity.ad.PopupAlert;
import com.drarotix.qun.activity.ad.PopupQuanBean;
import com.drarotix.qun.activity.address.AddressBean;
import com.drarotix.qun.activity.chat.ChatFragment;
import com.drarotix.qun.activity.chat.model.flag.ChatFilterFlag;
import com.drarotix.qun.activity.chat.webconsult.UsefulValueFlag;
import com.drarotix.qun.activity.classCenter.order.DetailActivity;
import com.drarotix.qun.activity.classCenter.order.topview.OrderAddressFragment;
import com.drarotix.qun.activity.classCenter.pay.PayActivity;
import com.drarotix.qun.activity.complain.ComplainSelectActivity;
import com.drarotix.qun.activity.complain.model.ComplainFinishFlag;
import com.drarotix.qun.activity.complain.model.EvidenceIFlag;
import com.drarotix.qun.activity.complain.presenter.EditPresenter;
import com.drarotix.qun.activity.contacts.ContactFlag;
import com.drarotix.qun.activity.courseselector.CourseListActivity;
import com.drarotix.qun.activity.evaluation.model.MaterialCategory;
import com.drarotix.qun.activity.evaluation.report.CommentBean;
import com.drarotix.qun.activity.evaluation.report.student.ReportFragment;
import com.drarotix.qun.activity.filemanager.SelectedFileListActivity;
import com.drarotix.qun.activity.filemanager.fragment.LocalFileFragment;
import com.drarotix.qun.activity.filemanager.fragment.SubPictureFragment;
import com.drarotix.qun.activity.filemanager.model.FileListActivityFlag;
import com.drarotix.qun.activity.filemanager.model.PicturePreViewResultFlag;
import com.drarotix.qun.activity.filemanager.model.SearchSelectFileListFlag;
import com.drarotix.qun.activity.friends.MeFavActivity;
import com.drarotix.qun.activity.groupgame.GroupGameDetailActivity;
import com.drarotix.qun.activity.groupgame.GroupGameTopListActivity;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.homework.HomeWorkDetailReceiveActivity;
import com.drarotix.qun.activity.homework.HomeWorkDetailSendActivity;
import com.drarotix.qun.activity.homework.SubmittedDetailActivity;
import com.drarotix.qun.activity.homework.WriteHomeworkActivity;
import com.drarotix.qun.activity.homework.fragment.HomeworMySelfkListFrag;
import com.drarotix.qun.activity.homework.fragment.HomeworkListFragment;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.homework.selfcomment.SelfCommentFlag;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.live.QunChangedFlag;
import com.drarotix.qun.activity.live.RankByStudentActivity;
import com.drarotix.qun.activity.live.chat.LiveChatFragment;
import com.drarotix.qun.activity.live.chat.LiveChatPractiseCardListFragment;
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase;
import com.drarotix.qun.activity.live.chat.model.DisableChatDisplayFlag;
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag;
import com.drarotix.qun.activity.live.chat.model.MarkReadFlag;
import com.drarotix.qun.activity.live.chat.model.ScrollPositionFlag;
import com.drarotix.qun.activity.live.classing.ExaminationItemListActivity;
import com.drarotix.qun.activity.live.classing.ExaminationPaperListActivity;
import com.drarotix.qun.activity.live.contract.NoteActionFlag;
import com.drarotix.qun.activity.live.detail.LiveFileActivity;
import com.drarotix.qun.activity.live.detail.UnitExamListActivity;
import com.drarotix.qun.activity.live.eventbus.NetStateBad;
import com.drarotix.qun.activity.live.forbiddenlist.ForbiddenMembersActivity;
import com.drarotix.qun.activity.live.fragment.OutlineFragment;
import com.drarotix.qun.activity.live.fragment.VIPFragment;
import com.drarotix.qun.activity.live.fragment.model.ChapterChangedFlag;
import com.drarotix.qun.activity.live.fragment.model.CreateOrder;
import com.drarotix.qun.activity.live.fragment.model.SearchFlag;
import com.drarotix.qun.activity.live.link.model.LessonAlertLinkFlag;
import com.drarotix.qun.activity.live.live.LiveActivity;
import com.drarotix.qun.activity.live.live.LiveBoardFragment;
import com.drarotix.qun.activity.live.live.LiveInteractFragment;
import com.drarotix.qun.activity.live.live.board.AddDrawManager;
import com.drarotix.qun.activity.live.live.controller.LiveInteractDynamicMicListController;
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag;
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeFlag;
import com.drarotix.qun.activity.live.live.presenter.InteractPresenterImpl;
import com.drarotix.qun.activity.live.live.presenter.PlayPresenterManager;
import com.drarotix.qun.activity.live.live.reversepage.model.FinishExamItemFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.FinishExamPaperFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatDeleteFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseListFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatPractiseReceiveFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveSendQuestionFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveUpdateQuestionFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.activity.live.model.TeacherRemarkBean;
import com.drarotix.qun.activity.live.practice.PracticePresenterImpl;
import com.drarotix.qun.activity.live.test.WriteCorrectActivity;
import com.drarotix.qun.activity.live.test.WriteEssayActivity;
import com.drarotix.qun.activity.live.test.live.LiveTestActivity;
import com.drarotix.qun.activity.live.test.question.model.TestFlag;
import com.drarotix.qun.activity.live.test.question.result.freetest.MyTestListActivity;
import com.drarotix.qun.activity.live.test.question.result.teacher.DoQuestionFlag;
import com.drarotix.qun.activity.live.test.question.result.teacher.RedoFlag;
import com.drarotix.qun.activity.live.test.question.result.teacher.StuListFlag;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartActivity;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.fragment.RankByTeacherFragment;
import com.drarotix.qun.activity.live.test.wrong.WriteRemarkActivity;
import com.drarotix.qun.activity.live.utils.BoardViewSizePresenter;
import com.drarotix.qun.activity.live.widget.FinishAlertDialog;
import com.drarotix.qun.activity.login.BindActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.main.QunDynamicFragment;
import com.drarotix.qun.activity.notify.NoticeListActivity;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.onlineactivities.ActivitiesInfoActivity;
import com.drarotix.qun.activity.onlineactivities.ActivitiesProductionListActivity;
import com.drarotix.qun.activity.onlineactivities.ActivitiesProductionListFragment;
import com.drarotix.qun.activity.photo.DisplayImageBigOfChatActivity;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.photo.select.SelectPhotoFlag;
import com.drarotix.qun.activity.portal.PortalFlag;
import com.drarotix.qun.activity.portal.PortalFragment;
import com.drarotix.qun.activity.portal.function.manager.ManagerActivity;
import com.drarotix.qun.activity.qun.NormalItemFragment;
import com.drarotix.qun.activity.qun.QunGroupGameListActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.TopWeiBoListActivity;
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity;
import com.drarotix.qun.activity.qun.attendance.ClassAttendanceRecordsOnlineActivity;
import com.drarotix.qun.activity.qun.evaluation.material.MaterialListEvaluationActivity;
import com.drarotix.qun.activity.qun.label.Convert2QunFlag;
import com.drarotix.qun.activity.qun.members.MemberDetailFragment;
import com.drarotix.qun.activity.qun.members.model.ModifyQun;
import com.drarotix.qun.activity.qun.members.model.RemoveQun;
import com.drarotix.qun.activity.qun.qunlabelmgr.QunLabelMgrCommonActivity;
import com.drarotix.qun.activity.qun.set.MultiChatSetActivity02;
import com.drarotix.qun.activity.qun.set.QunSetSubActivity;
import com.drarotix.qun.activity.qun.tabmember.clss.QunMemberListActivity;
import com.drarotix.qun.activity.qun.view.ReportBar;
import com.drarotix.qun.activity.room.eventbus.DeviceFlag;
import com.drarotix.qun.activity.room.eventbus.ResetActionFlag;
import com.drarotix.qun.activity.room.interact.constant.TeacherInterActState;
import com.drarotix.qun.activity.room.interact.event.MyIconManager;
import com.drarotix.qun.activity.room.interact.event.RemoteVolumeFlag;
import com.drarotix.qun.activity.room.interact.model.ActorListFlag;
import com.drarotix.qun.activity.room.interact.model.InteractMode;
import com.drarotix.qun.activity.room.interact.model.InteractUserListFlag;
import com.drarotix.qun.activity.room.interact.model.InviteType;
import com.drarotix.qun.activity.room.interact.model.LiveUserBean;
import com.drarotix.qun.activity.room.interact.model.MainCanvasScaleFlag;
import com.drarotix.qun.activity.room.interact.model.RoomAction;
import com.drarotix.qun.activity.room.interact.model.RoomUser;
import com.drarotix.qun.activity.room.interact.model.ScreenShareFlag;
import com.drarotix.qun.activity.room.interact.model.VolumeFlag;
import com.drarotix.qun.activity.room.interact.view.ActorVideoLayout;
import com.drarotix.qun.activity.room.interact.view.CompereBarPresenterImpl;
import com.drarotix.qun.activity.room.interact.view.HostStateBarPresenterImpl;
import com.drarotix.qun.activity.room.interact.view.StateBarPresenterImpl;
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer;
import com.drarotix.qun.activity.room.live.AiLiveActivity;
import com.drarotix.qun.activity.room.live.BookingVideoActivity;
import com.drarotix.qun.activity.room.live.ControlVideoActivity;
import com.drarotix.qun.activity.room.live.LiveConnectStudentActivity;
import com.drarotix.qun.activity.room.live.LiveConnectingStudentActivity;
import com.drarotix.qun.activity.room.live.LiveStudentsFragment;
import com.drarotix.qun.activity.room.live.MajorAudioActivity;
import com.drarotix.qun.activity.room.live.MajorVideoActivity;
import com.drarotix.qun.activity.room.live.handoutcontrol.HandoutPresenterImpl;
import com.drarotix.qun.activity.room.live.handoutcontrol.PreviewHandoutFlag;
import com.drarotix.qun.activity.room.live.mix.MixPresenterImpl;
import com.drarotix.qun.activity.room.live.mix.bean.MixEventFlag;
import com.drarotix.qun.activity.room.live.mix.data.MusicUploadDataSource;
import com.drarotix.qun.activity.room.live.model.LessonPositionReceive;
import com.drarotix.qun.activity.room.live.model.LessonStartFlag;
import com.drarotix.qun.activity.room.live.model.LiveResetFlag;
import com.drarotix.qun.activity.room.live.model.MediaPreparedFlag;
import com.drarotix.qun.activity.room.live.push.ForcedLeaveFlag;
import com.drarotix.qun.activity.room.live.speaker.major.AudioLessonStartFlag;
import com.drarotix.qun.activity.room.live.speaker.major.MajorDevicePresenterImpl;
import com.drarotix.qun.activity.room.live.speaker.major.VideoMajorFragment;
import com.drarotix.qun.activity.room.model.ExamStateUpdate;
import com.drarotix.qun.activity.room.model.JumpFlag;
import com.drarotix.qun.activity.room.model.SnapShotFlag;
import com.drarotix.qun.activity.room.note.MasterNoteFragment;
import com.drarotix.qun.activity.room.note.NoteFragment;
import com.drarotix.qun.activity.room.note.doubl.DoubleNoteFragment;
import com.drarotix.qun.activity.room.note.doubl.NoteListChangedFlag;
import com.drarotix.qun.activity.room.note.doubl.OtherFragment;
import com.drarotix.qun.activity.room.note.edit.EditNoteDialogFragment;
import com.drarotix.qun.activity.room.note.edit.EditPrepareDialogFragment;
import com.drarotix.qun.activity.room.note.edit.EditRemarkDialogFragment;
import com.drarotix.qun.activity.room.note.edit.EditSummaryDialogFragment;
import com.drarotix.qun.activity.room.note.edit.ExamEditBean;
import com.drarotix.qun.activity.room.note.edit.SelectedExamList;
import com.drarotix.qun.activity.room.note.teacher2.RemoteControlFragment;
import com.drarotix.qun.activity.room.note.teacher2.model.FlagOften;
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean;
import com.drarotix.qun.activity.room.outline.ChangeRoomFragment;
import com.drarotix.qun.activity.room.point.handout.HandoutActivity;
import com.drarotix.qun.activity.room.point.handout.SliceActivity;
import com.drarotix.qun.activity.room.replay.ReplayActivity;
import com.drarotix.qun.activity.room.replay.audio.AudioFragment;
import com.drarotix.qun.activity.room.replay.trylearn.TryLearnFragment;
import com.drarotix.qun.activity.room.replay.video.CastAction;
import com.drarotix.qun.activity.room.replay.video.HideAction;
import com.drarotix.qun.activity.room.replay.video.VideoFragment;
import com.drarotix.qun.activity.room.replay.video.VideoMediaController;
import com.drarotix.qun.activity.room.report.ReportPresenter;
import com.drarotix.qun.activity.room.report.chapter.Chapter;
import com.drarotix.qun.activity.room.report.score.ScoreFragment;
import com.drarotix.qun.activity.room.report.score.analyse.helper.DataPackMgr;
import com.drarotix.qun.activity.room.report.score.analyse.helper.ViewChapterSelectLayoutMgr;
import com.drarotix.qun.activity.room.star.bean.StarCourseFlag;
import com.drarotix.qun.activity.room.star.view.MyStarView;
import com.drarotix.qun.activity.search.globalsearch.BaseSearchActivity;
import com.drarotix.qun.activity.search.globalsearch.model.CloseAllSearchPageFlag;
import com.drarotix.qun.activity.settings.PasswordFlag;
import com.drarotix.qun.activity.settings.modify.password.OldPwdVerifyActivity;
import com.drarotix.qun.activity.userinfo.UserDetailFragment;
import com.drarotix.qun.activity.userinfo.model.MemberFlag;
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag;
import com.drarotix.qun.activity.userinfo.quncard.GuardianQunCardFragment;
import com.drarotix.qun.activity.userinfo.quncard.StudentQunCardFragment;
import com.drarotix.qun.activity.userinfo.usermessage.UserMessageSetMoreActivity;
import com.drarotix.qun.activity.vote.QunVoteListActivity;
import com.drarotix.qun.activity.vote.votelist.VoteTopListActivity;
import com.drarotix.qun.activity.weibo.AttachmentListActivity;
import com.drarotix.qun.activity.weibo.FindInfoDetailActivity;
import com.drarotix.qun.activity.weibo.FriendCircleActivity;
import com.drarotix.qun.activity.weibo.JournalDetailActivity;
import com.drarotix.qun.activity.weibo.MyHomePageActivity;
import com.drarotix.qun.activity.weibo.OtherHomePageActivity;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.activity.weibo.model.AttachmentFlag;
import com.drarotix.qun.activity.weibo.model.BindMobileFlag;
import com.drarotix.qun.activity.weibo.model.EnterCourseAfterBuyFlag;
import com.drarotix.qun.activity.weibo.model.ForbiddenFlag;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.InBlackList;
import com.drarotix.qun.activity.weibo.model.LiveCourseFlag;
import com.drarotix.qun.activity.weibo.model.MaterialFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.PaymentFlag;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.activity.weibo.model.RemarkFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WallpaperFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibo.zongping.SubjectSelectionActivity;
import com.drarotix.qun.activity.weibo.zongping.SubjectSolutionActivity;
import com.drarotix.qun.activity.weibolist.ActiveProductionActivity;
import com.drarotix.qun.activity.weibolist.BlackListActivity;
import com.drarotix.qun.activity.weibolist.MsgAtMeActivity;
import com.drarotix.qun.activity.weibolist.MyAllWeiboActivity;
import com.drarotix.qun.activity.weibolist.SearchQunWeiboActivity;
import com.drarotix.qun.datadefine.PicturesOfArray;
import com.drarotix.qun.engine.push.PushLoginHelper;
import com.drarotix.qun.engine.push.model.PushSystemMsgFlag;
import com.drarotix.qun.pojo.AutoSendFlag;
import com.drarotix.qun.pojo.DownloadingFlag;
import com.drarotix.qun.protocol.Quit2Stack;
import com.drarotix.qun.protocol.scheme.HomeSquareFlag;
import com.drarotix.qun.widget.videoplay.FlagOrientation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Answers the one question EventBus asks of an index: which handlers a given class declares. For a
 * class found here, EventBus uses only the methods listed in its entry. A new handler added to
 * such a class is therefore never registered until it is also listed here.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's exact Class object, so a subclass is not found under its parent's
     * key. It is written only while the class initializes, through putIndex.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough here. It is filled once inside this static block, which the
        // JVM finishes before the class can be used elsewhere, and it is only read after that.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Thirteen onEvent overloads, one per event class, second in count only to LiveActivity's
        // list. The three-argument SubscriberMethodInfo constructor gives priority 0 and not
        // sticky. EventBus finds each method by name plus parameter type when it builds the
        // handler. Renaming an onEvent here, or changing its parameter, without editing this list
        // makes registration throw an EventBusException.
        putIndex(new SimpleSubscriberInfo(MajorVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ResetActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushLoginHelper.LogoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", VolumeFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NetStateBad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomUser.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChangeMicConnectingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MarkReadFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonStartFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonPositionReceive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ScreenShareFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", JumpFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", InteractMode.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
        }));

        // NormalCommentFlag and WeiboFlag are a pair that many feed, profile and detail screens
        // below also list. One posted WeiboFlag goes to every one of them that is registered at
        // that moment, one after another.
        putIndex(new SimpleSubscriberInfo(JournalDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // ThreadMode.MAIN means that a post from the main thread calls this handler directly,
        // before post returns. A post from another thread is queued to the main thread. A slow
        // handler therefore stalls both the poster and the UI.
        putIndex(new SimpleSubscriberInfo(ActivitiesProductionListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // UsefulValueFlag has no other subscriber in this table. If ChatFragment is not registered
        // when one is posted, no handler runs and, by EventBus default, a NoSubscriberEvent is
        // posted instead.
        putIndex(new SimpleSubscriberInfo(ChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UsefulValueFlag.class, ThreadMode.MAIN),
        }));

        // RemoteVolumeFlag has only this subscriber. VolumeFlag is a separate class with separate
        // subscribers (MajorVideoActivity and StateBarPresenterImpl), so posting one never reaches
        // handlers of the other.
        putIndex(new SimpleSubscriberInfo(LiveConnectingStudentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RemoteVolumeFlag.class, ThreadMode.MAIN),
        }));

        // StuListFlag also goes to RankByTeacherFragment. One post reaches both classes if both
        // are registered.
        putIndex(new SimpleSubscriberInfo(RankByStudentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", StuListFlag.class, ThreadMode.MAIN),
        }));

        // Same two feed events as the journal and production screens. EventBus passes the same
        // event instance to every subscriber, so a change one handler makes to the object is seen
        // by the handlers that run after it.
        putIndex(new SimpleSubscriberInfo(MyAllWeiboActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // Mixes events shared across areas. PaymentFlag also goes to VIPFragment and
        // OutlineFragment, InteractErrorInfo also to OutlineFragment, SubmitAnswerSuccessFlag to
        // six classes in total, and Quit2Stack also to LiveCourseQunActivity. TeacherRemarkBean
        // has no other subscriber.
        putIndex(new SimpleSubscriberInfo(WebWeiboActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PaymentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", InteractErrorInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SubmitAnswerSuccessFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", TeacherRemarkBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", Quit2Stack.class, ThreadMode.MAIN),
        }));

        // AudioFragment and VideoFragment both take NoteActionFlag and HideAction, so one post of
        // either reaches both fragments when both are registered. BindMobileFlag is shared only
        // with TryLearnFragment.
        putIndex(new SimpleSubscriberInfo(AudioFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BindMobileFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NoteActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HideAction.class, ThreadMode.MAIN),
        }));

        // MaterialCategory is handled by three classes: this one, SubjectSolutionActivity and
        // WriteWeiboActivity.
        putIndex(new SimpleSubscriberInfo(SubjectSelectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MaterialCategory.class, ThreadMode.MAIN),
        }));

        // Events are matched by class. By EventBus default, a posted subclass of WeiboFlag or
        // NormalCommentFlag would also reach these handlers, because the bus delivers to handlers
        // of the event's supertypes.
        putIndex(new SimpleSubscriberInfo(FriendCircleActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // UploadRequestBean goes to four note classes: this one, DoubleNoteFragment, NoteFragment
        // and MasterNoteFragment.
        putIndex(new SimpleSubscriberInfo(RemoteControlFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UploadRequestBean.class, ThreadMode.MAIN),
        }));

        // Subscribers need not be screens. This entry is used whenever any PracticePresenterImpl
        // instance registers. LiveChatDeleteFlag is shared with LiveChatFragment, and
        // ScrollPositionFlag has no other subscriber.
        putIndex(new SimpleSubscriberInfo(PracticePresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LiveChatDeleteFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ScrollPositionFlag.class, ThreadMode.MAIN),
        }));

        // The handler name here is onEventMainThread, not onEvent. The name only locates the
        // method; the delivery thread comes from ThreadMode.MAIN. Renaming the methods means
        // changing both strings.
        putIndex(new SimpleSubscriberInfo(FindInfoDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // PicturePreViewResultFlag has only this subscriber, so a post made while the fragment is
        // unregistered is lost unless it is posted as sticky. This entry does not ask for sticky
        // delivery, so even a sticky one would not be replayed here.
        putIndex(new SimpleSubscriberInfo(SubPictureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PicturePreViewResultFlag.class, ThreadMode.MAIN),
        }));

        // TestFlag appears only in this entry.
        putIndex(new SimpleSubscriberInfo(MyTestListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TestFlag.class, ThreadMode.MAIN),
        }));

        // Same MaterialCategory handler as SubjectSelectionActivity. If both activities are
        // registered, a single post runs both, in the order they registered.
        putIndex(new SimpleSubscriberInfo(SubjectSolutionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MaterialCategory.class, ThreadMode.MAIN),
        }));

        // RoomAction, ChangeMicConnectingFlag and InviteType each also go to other room classes. A
        // RoomAction post, for example, reaches up to eight subscribers listed in this table.
        putIndex(new SimpleSubscriberInfo(VideoMajorFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChangeMicConnectingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", InviteType.class, ThreadMode.MAIN),
        }));

        // AddressBean is posted as the event object itself and also goes to PayActivity. Both get
        // the same instance.
        putIndex(new SimpleSubscriberInfo(OrderAddressFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AddressBean.class, ThreadMode.MAIN),
        }));

        // Nine room events. NetStateBad, RoomUser and ChangeMicConnectingFlag, which several other
        // room activities take, are not listed, so those posts never reach AiLiveActivity.
        putIndex(new SimpleSubscriberInfo(AiLiveActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ResetActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushLoginHelper.LogoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PreviewHandoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MarkReadFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonStartFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonPositionReceive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MediaPreparedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveResetFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", JumpFlag.class, ThreadMode.MAIN),
        }));

        // A presenter taking RoomAction and InteractMode. InteractMode goes to three classes in
        // all: this one, MajorVideoActivity and StateBarPresenterImpl.
        putIndex(new SimpleSubscriberInfo(InteractPresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", InteractMode.class, ThreadMode.MAIN),
        }));

        // This is the one entry with a priority above 0. EventBus keeps the subscriptions for each
        // event class sorted by descending priority. When a HomeworkFlag is posted, this handler
        // therefore runs before the five priority-0 HomeworkFlag subscribers:
        // SubmittedDetailActivity, NormalItemFragment, HomeworMySelfkListFrag,
        // HomeworkListFragment and HomeWorkDetailSendActivity. Its method is named onEventMain,
        // and false keeps it non-sticky.
        putIndex(new SimpleSubscriberInfo(HomeWorkDetailReceiveActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMain", HomeworkFlag.class, ThreadMode.MAIN, 1, false),
        }));

        // TeacherInterActState is sticky here. During register, EventBus hands over the latest
        // TeacherInterActState posted with postSticky, if any. For example, postSticky(A) followed
        // later by register calls onEvent(A) at once, directly if register runs on the main
        // thread. InviteType is not sticky, so only posts made after registration arrive.
        putIndex(new SimpleSubscriberInfo(LiveStudentsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TeacherInterActState.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", InviteType.class, ThreadMode.MAIN),
        }));

        // Twelve room events. Compared with BookingVideoActivity, this list has RoomUser but not
        // ScreenShareFlag.
        putIndex(new SimpleSubscriberInfo(MajorAudioActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ResetActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushLoginHelper.LogoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NetStateBad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PreviewHandoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomUser.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChangeMicConnectingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ActorListFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MarkReadFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonStartFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonPositionReceive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MediaPreparedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveResetFlag.class, ThreadMode.MAIN),
        }));

        // FinishExamItemFlag has only this subscriber. The matching paper-level
        // FinishExamPaperFlag goes to ExaminationPaperListActivity instead.
        putIndex(new SimpleSubscriberInfo(ExaminationItemListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FinishExamItemFlag.class, ThreadMode.MAIN),
        }));

        // UserBeanFlag also goes to QunMemberListActivity and MemberDetailFragment.
        putIndex(new SimpleSubscriberInfo(UserDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UserBeanFlag.class, ThreadMode.MAIN),
        }));

        // Shares AddressBean with OrderAddressFragment. Equal priorities run in registration
        // order, so whichever of the two registered first handles a given post first.
        putIndex(new SimpleSubscriberInfo(PayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AddressBean.class, ThreadMode.MAIN),
        }));

        // Six events. SearchFlag, QunChangedFlag, ForcedLeaveFlag and EnterCourseAfterBuyFlag have
        // no other subscriber. ChatFilterFlag goes to four classes and Quit2Stack to two.
        putIndex(new SimpleSubscriberInfo(LiveCourseQunActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Quit2Stack.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SearchFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChatFilterFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", QunChangedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ForcedLeaveFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", EnterCourseAfterBuyFlag.class, ThreadMode.MAIN),
        }));

        // PhotoFrameModeFlag and MainCanvasScaleFlag occur only here. The nested
        // MyIconManager.MyIconFlag is also handled by LiveInteractDynamicMicListController and
        // ActorVideoLayout.
        putIndex(new SimpleSubscriberInfo(LiveInteractFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PhotoFrameModeFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MainCanvasScaleFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChangeMicConnectingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MyIconManager.MyIconFlag.class, ThreadMode.MAIN),
        }));

        // Four events shared with the feed screens: LiveCourseFlag, WeiboFlag, GroupGameFlag and
        // VoteFlag. LiveCourseFlag has no other subscriber.
        putIndex(new SimpleSubscriberInfo(MeFavActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LiveCourseFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", GroupGameFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", VoteFlag.class, ThreadMode.MAIN),
        }));

        // This DetailActivity, from the order package, takes a plain String as its event. Any
        // String posted anywhere on the bus reaches it while it is registered. String is final, so
        // no subtype can widen that.
        putIndex(new SimpleSubscriberInfo(DetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", String.class, ThreadMode.MAIN),
        }));

        // AutoSendFlag, AdFlag, PopupQuanBean and PopupAlert are sticky. The latest of each posted
        // with postSticky is handed over during registration. A sticky event stays stored until it
        // is removed, so it is handed over again at every later registration, including that of a
        // recreated MainActivity. HomeSquareFlag is delivered only when posted after registration.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AutoSendFlag.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", AdFlag.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", PopupQuanBean.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", PopupAlert.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", HomeSquareFlag.class, ThreadMode.MAIN),
        }));

        // SearchSelectFileListFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(LocalFileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SearchSelectFileListFlag.class, ThreadMode.MAIN),
        }));

        // The event class is the nested AddDrawManager.UpdateDraw. EventBus matches on that class,
        // so a different class with the same simple name would not reach this handler.
        putIndex(new SimpleSubscriberInfo(LiveBoardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AddDrawManager.UpdateDraw.class, ThreadMode.MAIN),
        }));

        // MaterialFlag occurs only here. WeiboFlag is the widely shared feed event.
        putIndex(new SimpleSubscriberInfo(MaterialListEvaluationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MaterialFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // AudioLessonStartFlag and DeviceFlag have only this subscriber.
        // BoardViewSizePresenter.SliceSize is shared with HandoutPresenterImpl, and RoomUser and
        // RoomAction are shared with the room activities and presenters.
        putIndex(new SimpleSubscriberInfo(MajorDevicePresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AudioLessonStartFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomUser.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", BoardViewSizePresenter.SliceSize.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DeviceFlag.class, ThreadMode.MAIN),
        }));

        // The nested VideoMediaController.SeekBarStopTouchFlag has no other subscriber.
        putIndex(new SimpleSubscriberInfo(OtherFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", VideoMediaController.SeekBarStopTouchFlag.class, ThreadMode.MAIN),
        }));

        // Another NormalCommentFlag and WeiboFlag pair. Removing a class from this table does not
        // stop its delivery: EventBus would scan that class by reflection instead.
        putIndex(new SimpleSubscriberInfo(MsgAtMeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // ReportBar subscribes to its own nested Param type. EventBus does not filter by instance,
        // so every registered ReportBar receives every posted Param.
        putIndex(new SimpleSubscriberInfo(ReportBar.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ReportBar.Param.class, ThreadMode.MAIN),
        }));

        // ContactFlag is also handled by GuardianQunCardFragment.
        putIndex(new SimpleSubscriberInfo(StudentQunCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ContactFlag.class, ThreadMode.MAIN),
        }));

        // SelectPhotoFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(PhotoSelectorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SelectPhotoFlag.class, ThreadMode.MAIN),
        }));

        // ComplainFinishFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(ComplainSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ComplainFinishFlag.class, ThreadMode.MAIN),
        }));

        // As with ReportBar, each registered renderer instance receives every posted
        // MySurfaceViewRenderer.SteamChanged, whichever renderer the post concerns.
        putIndex(new SimpleSubscriberInfo(MySurfaceViewRenderer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MySurfaceViewRenderer.SteamChanged.class, ThreadMode.MAIN),
        }));

        // GroupGameFlag goes to six classes in total, among them this one, MeFavActivity and the
        // qun group game list.
        putIndex(new SimpleSubscriberInfo(GroupGameTopListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", GroupGameFlag.class, ThreadMode.MAIN),
        }));

        // The controller shares MyIconFlag with LiveInteractFragment and ActorVideoLayout.
        putIndex(new SimpleSubscriberInfo(LiveInteractDynamicMicListController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MyIconManager.MyIconFlag.class, ThreadMode.MAIN),
        }));

        // WallpaperFlag is also handled by PortalFragment.
        putIndex(new SimpleSubscriberInfo(ManagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", WallpaperFlag.class, ThreadMode.MAIN),
        }));

        // When an instance of a subclass registers, EventBus first looks up the subclass. If that
        // lookup finds nothing, it scans the subclass by reflection. It then walks up to
        // BaseSearchActivity and takes that class's handlers from this entry.
        putIndex(new SimpleSubscriberInfo(BaseSearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CloseAllSearchPageFlag.class, ThreadMode.MAIN),
        }));

        // NoticeFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(NoticeListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NoticeFlag.class, ThreadMode.MAIN),
        }));

        // MixEventFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(MixPresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MixEventFlag.class, ThreadMode.MAIN),
        }));

        // Five events, four of them shared with NoteFragment: DownloadingFlag, UploadRequestBean,
        // LiveChatPractiseListFlag and NoteListChangedFlag. SliceActivity.SelectSlice is shared
        // with HandoutActivity.
        putIndex(new SimpleSubscriberInfo(DoubleNoteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DownloadingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", UploadRequestBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveChatPractiseListFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SliceActivity.SelectSlice.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NoteListChangedFlag.class, ThreadMode.MAIN),
        }));

        // Chapter is also handled by ViewChapterSelectLayoutMgr. The nested
        // ReportPresenter.RefreshFlag has no other subscriber.
        putIndex(new SimpleSubscriberInfo(ReportPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Chapter.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ReportPresenter.RefreshFlag.class, ThreadMode.MAIN),
        }));

        // ChatFilterFlag goes to four classes. Convert2QunFlag occurs only here.
        putIndex(new SimpleSubscriberInfo(MultiChatSetActivity02.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChatFilterFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", Convert2QunFlag.class, ThreadMode.MAIN),
        }));

        // SnapShotFlag and ExamEditBean are shared with EditNoteDialogFragment. SelectedExamList
        // occurs only here.
        putIndex(new SimpleSubscriberInfo(EditRemarkDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SnapShotFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ExamEditBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SelectedExamList.class, ThreadMode.MAIN),
        }));

        // EvidenceIFlag has only this subscriber, a presenter rather than a screen.
        putIndex(new SimpleSubscriberInfo(EditPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EvidenceIFlag.class, ThreadMode.MAIN),
        }));

        // RedoFlag is handled by three classes: this one, CorrectStartActivity and
        // LiveFileActivity.
        putIndex(new SimpleSubscriberInfo(UnitExamListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RedoFlag.class, ThreadMode.MAIN),
        }));

        // NormalCommentFlag and WeiboFlag again. A handler that throws does not stop later
        // subscribers: by EventBus default the exception is logged and a SubscriberExceptionEvent
        // is posted.
        putIndex(new SimpleSubscriberInfo(GroupGameDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // TeacherInterActState is not sticky here, unlike in LiveStudentsFragment and
        // LiveChatFragment. This presenter therefore sees only states posted after it registers.
        putIndex(new SimpleSubscriberInfo(HostStateBarPresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TeacherInterActState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", InviteType.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomUser.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
        }));

        // The sticky event here is an instance of the imported Platform class. The latest one
        // posted with postSticky is handed to BindActivity as soon as it registers.
        putIndex(new SimpleSubscriberInfo(BindActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Platform.class, ThreadMode.MAIN, 0, true),
        }));

        // Twelve room events. Compared with MajorAudioActivity, this list has ScreenShareFlag but
        // not RoomUser.
        putIndex(new SimpleSubscriberInfo(BookingVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ResetActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushLoginHelper.LogoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NetStateBad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PreviewHandoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChangeMicConnectingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ActorListFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MarkReadFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonStartFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonPositionReceive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MediaPreparedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ScreenShareFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveResetFlag.class, ThreadMode.MAIN),
        }));

        // Shares RedoFlag with UnitExamListActivity and LiveFileActivity.
        putIndex(new SimpleSubscriberInfo(CorrectStartActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RedoFlag.class, ThreadMode.MAIN),
        }));

        // BoardViewSizePresenter.SliceSize is shared with MajorDevicePresenterImpl.
        putIndex(new SimpleSubscriberInfo(HandoutPresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BoardViewSizePresenter.SliceSize.class, ThreadMode.MAIN),
        }));

        // Shares four events with DoubleNoteFragment and adds SubmitAnswerSuccessFlag. It does not
        // list SelectSlice.
        putIndex(new SimpleSubscriberInfo(NoteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UploadRequestBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownloadingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SubmitAnswerSuccessFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveChatPractiseListFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NoteListChangedFlag.class, ThreadMode.MAIN),
        }));

        // EndLiveFlag is handled by six classes: this one, LiveTestActivity, WriteCorrectActivity,
        // ClassAttendanceRecordsOnlineActivity, WriteEssayActivity and OutlineFragment.
        putIndex(new SimpleSubscriberInfo(WriteRemarkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EndLiveFlag.class, ThreadMode.MAIN),
        }));

        // Instances of subclasses reach this entry through EventBus's walk up the class chain.
        // LiveMessageUploadFlag has no other subscriber.
        putIndex(new SimpleSubscriberInfo(LiveChatManagerBase.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LiveMessageUploadFlag.class, ThreadMode.MAIN),
        }));

        // Shares SliceActivity.SelectSlice with DoubleNoteFragment. At equal priority, the one
        // that registered first runs first.
        putIndex(new SimpleSubscriberInfo(HandoutActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SliceActivity.SelectSlice.class, ThreadMode.MAIN),
        }));

        // LiveChatPractiseListFlag also goes to the two note fragments, and
        // SubmitAnswerSuccessFlag to five other classes.
        putIndex(new SimpleSubscriberInfo(LiveChatPractiseCardListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LiveChatPractiseListFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SubmitAnswerSuccessFlag.class, ThreadMode.MAIN),
        }));

        // Four feed events: NormalCommentFlag, WeiboFlag, VoteFlag and GroupGameFlag.
        putIndex(new SimpleSubscriberInfo(QunDynamicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", VoteFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", GroupGameFlag.class, ThreadMode.MAIN),
        }));

        // HomeworkFlag runs here at priority 0, after HomeWorkDetailReceiveActivity's priority-1
        // handler for the same post.
        putIndex(new SimpleSubscriberInfo(SubmittedDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HomeworkFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
        }));

        // This is the weibo DetailActivity, written fully qualified because the simple name is
        // already imported for the order-package class. The two are separate map keys.
        putIndex(new SimpleSubscriberInfo(com.drarotix.qun.activity.weibo.DetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // SelfCommentFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(WriteHomeworkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SelfCommentFlag.class, ThreadMode.MAIN),
        }));

        // A view subscribing to StarCourseFlag. Each registered MyStarView instance receives every
        // post.
        putIndex(new SimpleSubscriberInfo(MyStarView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", StarCourseFlag.class, ThreadMode.MAIN),
        }));

        // NormalCommentFlag and WeiboFlag again, as on MyHomePageActivity.
        putIndex(new SimpleSubscriberInfo(OtherHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // Same pair as OtherHomePageActivity. A post reaches whichever of the two home pages is
        // registered.
        putIndex(new SimpleSubscriberInfo(MyHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // VolumeFlag is shared only with MajorVideoActivity, and InteractMode with
        // MajorVideoActivity and InteractPresenterImpl.
        putIndex(new SimpleSubscriberInfo(StateBarPresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InteractMode.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", VolumeFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
        }));

        // Both event classes are nested in CourseListActivity itself, and this is the only entry
        // that takes them.
        putIndex(new SimpleSubscriberInfo(CourseListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CourseListActivity.EventFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CourseListActivity.CountFlag.class, ThreadMode.MAIN),
        }));

        // Four events, each also taken by live room activities. A NetStateBad post, for example,
        // reaches this activity as well as any registered room activity.
        putIndex(new SimpleSubscriberInfo(ReplayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NetStateBad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ResetActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MediaPreparedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", JumpFlag.class, ThreadMode.MAIN),
        }));

        // The longest list in the table, with fifteen events. At equal priority, a ResetActionFlag
        // posted while this activity and ReplayActivity are both registered runs their handlers in
        // registration order.
        putIndex(new SimpleSubscriberInfo(LiveActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ResetActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushLoginHelper.LogoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NetStateBad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PreviewHandoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomUser.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChangeMicConnectingFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ActorListFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MarkReadFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonStartFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonPositionReceive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MediaPreparedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ScreenShareFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveResetFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", JumpFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SubmitAnswerSuccessFlag.class, ThreadMode.MAIN),
        }));

        // DoQuestionFlag has only this subscriber. RedoFlag is shared with two others.
        putIndex(new SimpleSubscriberInfo(LiveFileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RedoFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DoQuestionFlag.class, ThreadMode.MAIN),
        }));

        // NormalCommentFlag and WeiboFlag again.
        putIndex(new SimpleSubscriberInfo(ActiveProductionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // One of four ChatFilterFlag subscribers.
        putIndex(new SimpleSubscriberInfo(QunLabelMgrCommonActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChatFilterFlag.class, ThreadMode.MAIN),
        }));

        // A helper class subscribing to DownloadingFlag, which the two note fragments also take.
        // Its handler still runs on the main thread.
        putIndex(new SimpleSubscriberInfo(DataPackMgr.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DownloadingFlag.class, ThreadMode.MAIN),
        }));

        // EndLiveFlag and SubmitAnswerSuccessFlag, both widely shared.
        putIndex(new SimpleSubscriberInfo(LiveTestActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EndLiveFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SubmitAnswerSuccessFlag.class, ThreadMode.MAIN),
        }));

        // FlagOften is shared with EditPrepareDialogFragment and EditSummaryDialogFragment.
        // SnapShotFlag and ExamEditBean are shared with EditRemarkDialogFragment.
        putIndex(new SimpleSubscriberInfo(EditNoteDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SnapShotFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", FlagOften.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ExamEditBean.class, ThreadMode.MAIN),
        }));

        // A layout view taking MyIconFlag and ChangeMicConnectingFlag. ChangeMicConnectingFlag
        // goes to seven classes in all.
        putIndex(new SimpleSubscriberInfo(ActorVideoLayout.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MyIconManager.MyIconFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChangeMicConnectingFlag.class, ThreadMode.MAIN),
        }));

        // Five feed events. QuestionnaireFlag is shared only with NormalItemFragment.
        putIndex(new SimpleSubscriberInfo(TopWeiBoListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", VoteFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", GroupGameFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", QuestionnaireFlag.class, ThreadMode.MAIN),
        }));

        // InBlackList has only this subscriber.
        putIndex(new SimpleSubscriberInfo(BlackListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InBlackList.class, ThreadMode.MAIN),
        }));

        // The eighth RoomAction subscriber. One RoomAction post can run up to eight handlers in
        // sequence on the main thread.
        putIndex(new SimpleSubscriberInfo(PlayPresenterManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
        }));

        // PasswordFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(OldPwdVerifyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PasswordFlag.class, ThreadMode.MAIN),
        }));

        // One of four ChatFilterFlag subscribers.
        putIndex(new SimpleSubscriberInfo(QunSetSubActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChatFilterFlag.class, ThreadMode.MAIN),
        }));

        // Seven events. Only TeacherInterActState is sticky. The position of an entry in this
        // array does not set delivery order; only priority and registration order do.
        putIndex(new SimpleSubscriberInfo(LiveChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LiveChatDeleteFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveSendQuestionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveChatPractiseReceiveFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveUpdateQuestionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DisableChatDisplayFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SubmitAnswerSuccessFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", TeacherInterActState.class, ThreadMode.MAIN, 0, true),
        }));

        // Takes only UploadRequestBean, unlike the other note fragments.
        putIndex(new SimpleSubscriberInfo(MasterNoteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UploadRequestBean.class, ThreadMode.MAIN),
        }));

        // Shares ContactFlag with StudentQunCardFragment.
        putIndex(new SimpleSubscriberInfo(GuardianQunCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ContactFlag.class, ThreadMode.MAIN),
        }));

        // One of six EndLiveFlag subscribers.
        putIndex(new SimpleSubscriberInfo(WriteCorrectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EndLiveFlag.class, ThreadMode.MAIN),
        }));

        // The widest feed set, with six events, including HomeworkFlag at priority 0.
        putIndex(new SimpleSubscriberInfo(NormalItemFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", VoteFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", GroupGameFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", QuestionnaireFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HomeworkFlag.class, ThreadMode.MAIN),
        }));

        // The third MaterialCategory subscriber.
        putIndex(new SimpleSubscriberInfo(WriteWeiboActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MaterialCategory.class, ThreadMode.MAIN),
        }));

        // The nested PicturesOfArray.PictureCount has only this subscriber.
        putIndex(new SimpleSubscriberInfo(DisplayImageBigOfChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PicturesOfArray.PictureCount.class, ThreadMode.MAIN),
        }));

        // One of three UserBeanFlag subscribers.
        putIndex(new SimpleSubscriberInfo(QunMemberListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UserBeanFlag.class, ThreadMode.MAIN),
        }));

        // GroupGameFlag and WeiboFlag.
        putIndex(new SimpleSubscriberInfo(QunGroupGameListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", GroupGameFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // Nine room events, the same as AiLiveActivity except that it has NetStateBad and not
        // JumpFlag.
        putIndex(new SimpleSubscriberInfo(ControlVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ResetActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushLoginHelper.LogoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NetStateBad.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PreviewHandoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MarkReadFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonStartFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonPositionReceive.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MediaPreparedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveResetFlag.class, ThreadMode.MAIN),
        }));

        // The method name is onEventMainThread, as in FindInfoDetailActivity. Both strings must
        // follow the real method name.
        putIndex(new SimpleSubscriberInfo(AttachmentListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", AttachmentFlag.class, ThreadMode.MAIN),
        }));

        // UserBeanFlag is shared with two others. MemberFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(MemberDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UserBeanFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MemberFlag.class, ThreadMode.MAIN),
        }));

        // CommentBean has only this subscriber.
        putIndex(new SimpleSubscriberInfo(ReportFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CommentBean.class, ThreadMode.MAIN),
        }));

        // HomeworkFlag runs here after the priority-1 handler.
        putIndex(new SimpleSubscriberInfo(HomeworMySelfkListFrag.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HomeworkFlag.class, ThreadMode.MAIN),
        }));

        // NormalCommentFlag and WeiboFlag again.
        putIndex(new SimpleSubscriberInfo(ActivitiesInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // One of three PaymentFlag subscribers.
        putIndex(new SimpleSubscriberInfo(VIPFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PaymentFlag.class, ThreadMode.MAIN),
        }));

        // Another priority-0 HomeworkFlag subscriber.
        putIndex(new SimpleSubscriberInfo(HomeworkListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HomeworkFlag.class, ThreadMode.MAIN),
        }));

        // TeacherInterActState is not sticky here, as in HostStateBarPresenterImpl, while
        // RoomAction is shared with seven others.
        putIndex(new SimpleSubscriberInfo(CompereBarPresenterImpl.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TeacherInterActState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RoomAction.class, ThreadMode.MAIN),
        }));

        // NormalCommentFlag and WeiboFlag again.
        putIndex(new SimpleSubscriberInfo(SearchQunWeiboActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // VoteFlag and WeiboFlag. VoteFlag goes to six classes.
        putIndex(new SimpleSubscriberInfo(QunVoteListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", VoteFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // One of six EndLiveFlag subscribers.
        putIndex(new SimpleSubscriberInfo(ClassAttendanceRecordsOnlineActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EndLiveFlag.class, ThreadMode.MAIN),
        }));

        // One of three FlagOften subscribers.
        putIndex(new SimpleSubscriberInfo(EditPrepareDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FlagOften.class, ThreadMode.MAIN),
        }));

        // FileListActivityFlag is shared with MusicUploadDataSource.
        putIndex(new SimpleSubscriberInfo(SelectedFileListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FileListActivityFlag.class, ThreadMode.MAIN),
        }));

        // NormalCommentFlag and WeiboFlag again.
        putIndex(new SimpleSubscriberInfo(ActivitiesProductionListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", NormalCommentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeiboFlag.class, ThreadMode.MAIN),
        }));

        // A data source subscribing to FileListActivityFlag. ThreadMode.MAIN runs its handler on
        // the main thread, even though the class is not a screen.
        putIndex(new SimpleSubscriberInfo(MusicUploadDataSource.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FileListActivityFlag.class, ThreadMode.MAIN),
        }));

        // PushLoginHelper.LogoutFlag makes this the seventh LogoutFlag subscriber. CastAction has
        // only this subscriber.
        putIndex(new SimpleSubscriberInfo(VideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PushLoginHelper.LogoutFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", NoteActionFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CastAction.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HideAction.class, ThreadMode.MAIN),
        }));

        // VoteFlag only.
        putIndex(new SimpleSubscriberInfo(VoteTopListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", VoteFlag.class, ThreadMode.MAIN),
        }));

        // InteractUserListFlag and LiveUserBean occur only here. InviteType goes to four classes.
        putIndex(new SimpleSubscriberInfo(LiveConnectStudentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InteractUserListFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", InviteType.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LiveUserBean.class, ThreadMode.MAIN),
        }));

        // Another priority-0 HomeworkFlag subscriber.
        putIndex(new SimpleSubscriberInfo(HomeWorkDetailSendActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HomeworkFlag.class, ThreadMode.MAIN),
        }));

        // Shares StuListFlag with RankByStudentActivity.
        putIndex(new SimpleSubscriberInfo(RankByTeacherFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", StuListFlag.class, ThreadMode.MAIN),
        }));

        // One of three FlagOften subscribers.
        putIndex(new SimpleSubscriberInfo(EditSummaryDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FlagOften.class, ThreadMode.MAIN),
        }));

        // Shares Chapter with ReportPresenter. Both get the same Chapter instance.
        putIndex(new SimpleSubscriberInfo(ViewChapterSelectLayoutMgr.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Chapter.class, ThreadMode.MAIN),
        }));

        // The nested ScoreFragment.ScoreRefreshFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(ScoreFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ScoreFragment.ScoreRefreshFlag.class, ThreadMode.MAIN),
        }));

        // PushSystemMsgFlag, PortalFlag and the nested ChangeStyle have only this subscriber.
        // WallpaperFlag is shared with ManagerActivity.
        putIndex(new SimpleSubscriberInfo(PortalFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", WallpaperFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PushSystemMsgFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PortalFragment.ChangeStyle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PortalFlag.class, ThreadMode.MAIN),
        }));

        // RemarkFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(UserMessageSetMoreActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RemarkFlag.class, ThreadMode.MAIN),
        }));

        // RemoveQun and ModifyQun have only this subscriber.
        putIndex(new SimpleSubscriberInfo(PersonArchivesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RemoveQun.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ModifyQun.class, ThreadMode.MAIN),
        }));

        // One of six EndLiveFlag subscribers.
        putIndex(new SimpleSubscriberInfo(WriteEssayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EndLiveFlag.class, ThreadMode.MAIN),
        }));

        // JumpFlag is shared with four room classes. FinishAlertDialog.FinishDialogFlag has only
        // this subscriber.
        putIndex(new SimpleSubscriberInfo(ChangeRoomFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", JumpFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", FinishAlertDialog.FinishDialogFlag.class, ThreadMode.MAIN),
        }));

        // ForbiddenFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(ForbiddenMembersActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ForbiddenFlag.class, ThreadMode.MAIN),
        }));

        // Seven events. ChapterChangedFlag, ExamStateUpdate, CreateOrder and LessonAlertLinkFlag
        // occur only here.
        putIndex(new SimpleSubscriberInfo(OutlineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ChapterChangedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PaymentFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ExamStateUpdate.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", EndLiveFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CreateOrder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LessonAlertLinkFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", InteractErrorInfo.class, ThreadMode.MAIN),
        }));

        // FlagOrientation has only this subscriber.
        putIndex(new SimpleSubscriberInfo(QunHome6Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FlagOrientation.class, ThreadMode.MAIN),
        }));

        // FinishExamPaperFlag has only this subscriber.
        putIndex(new SimpleSubscriberInfo(ExaminationPaperListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FinishExamPaperFlag.class, ThreadMode.MAIN),
        }));

        // Shares BindMobileFlag with AudioFragment.
        putIndex(new SimpleSubscriberInfo(TryLearnFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BindMobileFlag.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces any earlier value. A second entry for the same class would silently
     * drop the first, and the handlers listed in that first entry would then never be registered.
     */
    private static void putIndex(SubscriberInfo info) {
        // The key comes from the info object itself, so the class passed to SimpleSubscriberInfo
        // decides where the entry is filed.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for the registering class and then for each superclass it walks to.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup is by exact class, with no walk up the class chain at this point.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus that this index does not know the class, so it scans that class
            // by reflection.
            return null;
        }
    }
}
