/*
 * Wraps the app's video-related server calls plus local draft storage, and reports every outcome
 * as an event through MessageCenter rather than as a return value. Most network methods follow one
 * shape: build an HttpUtil with a callback, fill a parameter map from the argument and the shared
 * RP.User session fields, then post on a background thread. The callback parses the JSON reply,
 * treats an errorcode of 99999 as success, and picks a success or failure event. Draft methods
 * work on a folder per draft under RP.LocalInfo.cache_path_draft (a video.mp4 plus numbered
 * thumbnails) and on SQLO2 rows matched by draft name. getDrafts reads back exactly the file names
 * that saveDraftFiles writes.
 */
package com.velnotia.xpai.services;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.Files;
import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.HttpUtil;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.common.NUtil;
import com.velnotia.xpai.common.SQLO2;
import com.velnotia.xpai.models.MComment;
import com.velnotia.xpai.models.MDraft;
import com.velnotia.xpai.models.MTag;
import com.velnotia.xpai.models.MTopString;
import com.velnotia.xpai.models.MVideo;
import com.velnotia.xpai.models.MVideoInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.FileUtil;

/**
 * Stateless holder of static request helpers; callers learn results by listening for the Event
 * constants each method posts.
 */
public class SVideo {
    /**
     * Loads play details for a video and, as a side effect, records its source type, source id and
     * order number in RP.Constant before the request is sent, so those fields describe the latest
     * request even while its reply is pending.
     */
    public static void getVideoInfo(final MVideo mv){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                // The loading indicator is hidden before the reply type is checked, so it is
                // hidden whether or not the request succeeded.
                MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                if (type==1){
                    NLog.i(value);
                    final JSONObject jobj= JSON.parseObject(value);
                    // A reply without an errorcode key posts no event at all, so listeners get
                    // neither success nor failure.
                    if (jobj.containsKey("errorcode")){
                        if (jobj.getIntValue("errorcode")==99999){
                            MVideoInfo videoInfo= jobj.getObject("result", MVideoInfo.class);


                            // VIDEO_SCALE becomes 1 only when videoproportion is exactly the
                            // string "1"; any other value, including a missing one, gives 2.
                            if("1".equals(videoInfo.videoproportion)){
                                RP.Constant.VIDEO_SCALE = 1;
                            }else{
                                RP.Constant.VIDEO_SCALE = 2;
                            }
                            MessageCenter.sendMessage(Event.REP_S_VIDEO_INFO_SUCCESS,videoInfo);
                        }else {
                            String errormsg=jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REP_S_VIDEO_INFO_FAIL, errormsg);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", RP.User.user_id);
        params.put("videoid",mv.getDataid());
        params.put("sourcetype",mv.sourcetype);
        params.put("orderno",mv.getOrderno());
        // Both branches put the same sourceid, so sourcetype 8 or 5 makes no difference to the
        // parameters sent.
        if(mv.sourcetype == 8 || mv.sourcetype == 5){
            params.put("sourceid",mv.sourceid);
        }else{
            params.put("sourceid",mv.sourceid);
        }
        /**记录来源类型、来源id与排序号*/
        RP.Constant.sourcetype = mv.sourcetype;
        RP.Constant.sourceid = mv.sourceid;
        RP.Constant.orderno = mv.getOrderno();
        hu.postInThread("https://app.example/xpai_mobile/pages/page/play_video.jsp", params);
    }


    /**
     * Loads one page of comments for a video; mv.pages chooses the page and is copied onto every
     * parsed comment so list handlers know which page it came from.
     */
    public static void getComment(final MVideoInfo mv){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {

                if (type==1){
                    NLog.i(value);
                    JSONObject jobj= JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")){
                        if (jobj.getIntValue("errorcode")==99999){
                            JSONObject jo = jobj.getJSONObject("result");
                            JSONArray arrays=jo.getJSONArray("discusspagelist");
                            // The success payload is a two-element list: index 0 holds the List of
                            // MComment and index 1 the total comment count as an Integer, so
                            // handlers must read it by position.
                            List<Object> datalist = new ArrayList<>();
                            List<MComment> list = new ArrayList<>();
                            for (int i=0;i<arrays.size();i++){
                                MComment mComment = arrays.getObject(i,MComment.class);
                                mComment.pagges = mv.pages;
                                list.add(mComment);
                            }
                            datalist.add(list);

                            // The reply must carry discusscount, because the Integer from
                            // getInteger is unboxed straight into an int.
                            int commentnum = jo.getInteger("discusscount");
                            datalist.add(commentnum);

                            MessageCenter.sendMessage(Event.REP_S_COMMENT_SUCCESS,datalist);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("poid",mv.getVideoid());
        params.put("discussto", "904");
        params.put("pages",mv.pages);

        // Anonymous or not-yet-identified users are sent as clientuserid -1 so the server can
        // still return the public comment list.
        if (RP.User.isLogin&& RP.User.user_id>0){
            params.put("clientuserid", RP.User.user_id);
        }
        else {
            params.put("clientuserid", -1);
        }
        hu.postInThread("https://app.example/xpai_mobile/pages/page/discuss_load.jsp", params);
    }


    /**
     * Likes or unlikes a video: ido true posts to the add-attention endpoint and reports the DZ
     * events, false posts to the delete-attention endpoint and reports the UNDZ events, with
     * relationtype "dz" in both cases.
     */
    public static void doDZ(final MVideoInfo mv,final boolean ido){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type==1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            MessageCenter.sendMessage(ido ? Event.REP_S_VIDEO_DZ_SUCCESS : Event.REP_S_VIDEO_UNDZ_SUCCESS, null);
                        }else {
                            String message = jobj.getString("errormsg");
                            MessageCenter.sendMessage(ido ? Event.REP_S_VIDEO_DZ_FAIL : Event.REP_S_VIDEO_UNDZ_FAIL, message);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid",RP.User.user_id);
        params.put("poid",mv.getVideoid());
        params.put("relationtype","dz");
        params.put("potype","video");
        hu.postInThread(ido?"https://app.example/xpai_mobile/pages/action/video_addattention.jsp":"https://app.example/xpai_mobile/pages/action/video_deleteattention.jsp",params);

    }

    /**
     * Forwards a video; unlike the sibling calls it posts REP_S_VIDEO_ZF_FAIL with a string
     * resource id for every non-success path, including a non-1 reply type and a missing
     * errorcode.
     */
    public static void doZF(final MVideoInfo mVideoInfo){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type==1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")){
                        if (jobj.getIntValue("errorcode")==99999){
                            MessageCenter.sendMessage(Event.REP_S_VIDEO_ZF_SUCCESS, null);
                            // Returning here is what stops the failure message below from being
                            // sent after a success.
                            return;
                        }
                    }
                }
                MessageCenter.sendMessage(Event.REP_S_VIDEO_ZF_FAIL,R.string.tip_deal_fail);
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", RP.User.user_id);
        params.put("poid", mVideoInfo.videoid);
        params.put("relationtype","zf");
        params.put("potype","video");
        hu.postInThread("https://app.example/xpai_mobile/pages/action/video_addattention.jsp",params);

    }

    /**
     * Same add/delete pattern as doDZ but with relationtype "sc" and the SC or UNSC event pairs.
     */
    public static void doSC(final MVideoInfo mv,final boolean ido){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type==1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            MessageCenter.sendMessage(ido ? Event.REP_S_VIDEO_SC_SUCCESS : Event.REP_S_VIDEO_UNSC_SUCCESS, null);
                        }else {
                            String message = jobj.getString("errormsg");
                            MessageCenter.sendMessage(ido ? Event.REP_S_VIDEO_SC_FAIL : Event.REP_S_VIDEO_UNSC_FAIL, message);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid",RP.User.user_id);
        params.put("poid",mv.getVideoid());
        params.put("relationtype","sc");
        params.put("potype","video");
        hu.postInThread(ido?"https://app.example/xpai_mobile/pages/action/video_addattention.jsp":"https://app.example/xpai_mobile/pages/action/video_deleteattention.jsp",params);

    }

    /**
     * Follows or unfollows another user: userid is the target user and goes out as poid, while the
     * current user's id and nickname identify who is acting.
     */
    public static void doGZ(final int userid,final boolean ido){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type==1){
                    NLog.i(value);
                    JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            MessageCenter.sendMessage(ido ? Event.REP_S_VIDEO_GZ_SUCCESS : Event.REP_S_VIDEO_UNGZ_SUCCESS, null );
                        }else {
                            String message = jobj.getString("errormsg");
                            MessageCenter.sendMessage(ido ? Event.REP_S_VIDEO_GZ_FAIL : Event.REP_S_VIDEO_UNGZ_FAIL, message);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid",RP.User.user_id);
        params.put("poid",userid);
        params.put("usernickname",RP.User.user_name);
        hu.postInThread(ido?"https://app.example/xpai_mobile/pages/action/user_addattention.jsp":"https://app.example/xpai_mobile/pages/action/user_deleteattention.jsp", params);

    }

    /**
     * Deletes one of the current user's videos by id; a server error message is passed as the
     * payload of the failure event.
     */
    public static void dleteVideo(final Integer videoId){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if(type == 1){
                    NLog.i(value);
                    final JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){
                            MessageCenter.sendMessage(Event.REP_S_DETELE_VIDEO_SUCCESS,null);
                        }else {
                            MessageCenter.sendMessage(Event.REP_S_DETELE_VIDEO_FAIL,jobj.getString("errormsg"));
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("clientuserid",RP.User.user_id);
        params.put("videoid",videoId);
        hu.postInThread("https://app.example/xpai_mobile/pages/user/delete_video.jsp",params);
    }

    /**
     * Deletes a comment; mv.dataid identifies the comment, mv.videoid the video, and the discussto
     * field is filled from mv.denounceto. Server errors are shown as a toast instead of a
     * dedicated failure event.
     */
    public static void dleteCommet(final MVideoInfo mv){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {

                if(type == 1){
                    NLog.i(value);
                    final JSONObject jobj = JSON.parseObject(value);
                    if(jobj.containsKey("errorcode")){
                        if(jobj.getIntValue("errorcode") == 99999){
                            MessageCenter.sendMessage(Event.REQ_S_DELETECOMMENT_SUCCESS,null);
                        }else {
                            MessageCenter.sendMessage(Event.SYS_TOAST,jobj.getString("errormsg"));
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("clientuserid",RP.User.user_id);
        params.put("dataid",mv.dataid);
        params.put("discussto",mv.denounceto);
        params.put("poid",mv.videoid);
        hu.postInThread("https://app.example/xpai_mobile/pages/action/discuss_delete.jsp",params);
    }

    /**
     * Posts a new comment or a reply, shaping the parameters from mv.comment_type: 0 and 2 may
     * name the current user, 1 names the user being replied to, and 1 and 2 carry the reply chain.
     */
    public static void doAddComment(final MVideoInfo mv){
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    final JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            // On success the server's result string is forwarded as the payload,
                            // for the caller to display or parse.
                            String message = jobj.getString("result");
                            MessageCenter.sendMessage(Event.REP_S_ADDCOMMENT_SUCCESS,message);
                        }else {
                            MessageCenter.sendMessage(Event.REP_S_ADDCOMMEN_FAIL,jobj.getString("errormsg"));
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("poid",mv.getVideoid());
        params.put("discusscontent",mv.comment_);
        params.put("clientuserid",RP.User.user_id);
        params.put("discussto",904);
        params.put("uploadclientuserid", mv.upload_clientuserid);
        if(mv.videonameoriginal != null && !mv.videonameoriginal.equals("")){
            params.put("videonameoriginal",mv.videonameoriginal);
        }

        // For a reply (type 1) the nickname sent is mv.commentName, but it is only sent when
        // getUsernickname is non-empty; the two fields are checked and sent separately.
        if(mv.comment_type == 1 && mv.getUsernickname() != null && !mv.getUsernickname().equals("")){
            params.put("usernickname",mv.commentName);
        }
        // Types 0 and 2 send the current user's nickname only when upload_clientuserid is
        // positive; for example type 2 with upload_clientuserid 5 sends RP.User.user_name and also
        // the reply-chain fields below.
        if(mv.comment_type == 0 || mv.comment_type == 2){
            if (mv.upload_clientuserid > 0) {
                params.put("usernickname", RP.User.user_name);
            }
        }

        // Types 1 and 2 pass the mentioned user ids and the first and last parent comment ids; any
        // other type sends an empty mention list and -1 for both parents, marking a top-level
        // comment.
        if(mv.comment_type == 1 ||mv.comment_type == 2){
            params.put("callclientuserids", mv.callclientuserids);
            params.put("firstparentdataid", mv.firstparentdataid);
            params.put("lastparentdataid", mv.lastparentdataid);

        }else{
            params.put("callclientuserids", "");
            params.put("firstparentdataid", -1);
            params.put("lastparentdataid", -1);

        }
        hu.postInThread("https://app.example/xpai_mobile/pages/action/discuss_add.jsp",params);

    }

    /**
     * Scans the draft folder on a new thread and posts the drafts, newest first, as a List of
     * MDraft, merged with any saved database row of the same name.
     */
    public static void getDrafts(){
        new Thread(){
            @Override
            public void run() {
                try{
                    File file = new File(RP.LocalInfo.cache_path_draft);
                    // Only subdirectories whose name contains "draft" are listed, so a draft saved
                    // under a name without that text is never returned.
                    File[] files = file.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File file, String s) {
                            return new File(file, s).isDirectory()&&s.indexOf("draft")>-1;
                        }
                    });
                    // If the draft folder does not exist, listFiles returns null, this sort
                    // throws, and the catch below reports REP_S_DRAFT_FAIL.
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File file, File t1) {
                            // Sorts by modification time descending, at one-second resolution:
                            // times of 10000 ms and 4000 ms give (-10000+4000)/1000 = -6, so the
                            // newer folder comes first, while folders modified less than a second
                            // apart compare as 0 and keep no set order.
                            return (int) ( (-file.lastModified() + t1.lastModified())/1000) ;
                        }
                    });

                    List<MDraft> list = new ArrayList<>();
                    for(File f : files){
                        MDraft md = new MDraft();
                        list.add(md);

                        // Paths are rebuilt from the fixed layout written by saveDraftFiles rather
                        // than read from disk, so the video and thumbnails are assumed to exist.
                        String path = f.getAbsolutePath();
                        md.setName(f.getName());
                        md.descript = "";
                        md.dir = path;
                        md.setVideo_path(path+"/"+"video.mp4");
                        md.time = NUtil.getFormatTime( f.lastModified());
                        // Ten thumbnail paths, video_thumbnil0.jpg through video_thumbnil9.jpg,
                        // are always built, whether or not that many files exist.
                        String []s = new String[10];
                        for(int i = 0; i < 10; i++){
                            s[i] = path+"/video_thumbnil"+i+".jpg";
                        }
                        md.setThumbnils(s);

                        // 单引号转义，防止名称破坏SQL语句
                        MDraft mdf = SQLO2.selectOne(MDraft.class,"select * from MDraft where  name='"+md.getName().replace("'", "''")+"'");
                        List l = SQLO2.select(MDraft.class,"select * from MDraft");
                        for(int i = 0; i < l.size(); i++){
                            MDraft ff = (MDraft) l.get(i);
                            System.out.println("kkkk"+ff.getName());
                        }
                        System.out.println("uuuuuuu"+ md.getName() +" " +mdf);
                        // When a database row with the same name exists, copyDBData fills in the
                        // stored fields; otherwise the draft keeps only the file-derived values
                        // set above.
                        if(mdf != null){
                            md.copyDBData(mdf);
                            System.out.println("555555555555"+md.keyid);

                        }
                    }

                    // The list is sent only after every folder has been processed; any exception
                    // in the loop replaces it with REP_S_DRAFT_FAIL and a string resource id.
                    MessageCenter.sendMessage(Event.REP_S_DRAFT_SUCCESS, list);
                }catch (Exception e){
                    MessageCenter.sendMessage(Event.REP_S_DRAFT_FAIL, R.string.tip_deal_fail);
                }
            }
        }.start();
    }
    /**
     * Removes a draft on a new thread, first its folder on disk and then its database row,
     * reporting the MDraft itself on success so the caller can drop it from its list.
     */
    public static void deleteDraft(final MDraft md){
        new Thread(){
            @Override
            public void run() {
                String path = md.dir;
                File file = new File(path);
                FileUtil.deleteFileOrDir(file);
                // The folder's continued existence is used as the failure test, and in that case
                // the database row is left untouched.
                if(file.exists()){
                    MessageCenter.sendMessage(Event.REP_S_DRAFT_DELETE_FAIL, R.string.tip_deal_fail);
                    return;
                }
                try {
                    if(SQLO2.delete(md)){
                        MessageCenter.sendMessage(Event.REP_S_DRAFT_DELETE_SUCCESS, md);
                    }else{
                        MessageCenter.sendMessage(Event.REP_S_DRAFT_DELETE_FAIL, R.string.tip_deal_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Moves a recorded video and its thumbnails into a new folder named after the draft, renaming
     * them to the layout getDrafts expects; it runs on the calling thread.
     */
    public static void saveDraftFiles(final MDraft md){
        String path = RP.LocalInfo.cache_path_draft+"/"+md.getName();
        File file = new File(path);
        file.mkdirs();
        try {
            Files.move(new File (md.getVideo_path()),new File(path+"/video.mp4"));
            int i = 0;
            // Thumbnails are numbered by their position in md.thumbnils, so the order of that
            // array becomes the order of video_thumbnil0..N.
            for(String th : md.thumbnils){
                Files.move(new File (th),new File(path+"/video_thumbnil"+i+".jpg"));
                i++;
            }
            MessageCenter.sendMessage(Event.REP_S_DRAFT_SAVE_SUCCESS, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传视频接口
     */
    public static void upload(MDraft md) throws FileNotFoundException {
        HttpUtil hu=new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                Log.e("jsonk","00998");
                if (type == 1) {
                    NLog.i(value);
                    final JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            Log.e("jsonk","00999");
                            // The loading indicator is hidden on both success and server error,
                            // but stays visible if the reply lacks errorcode or its type is not 1.
                            MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                            MessageCenter.sendMessage(Event.REP_S_VIDEO_UPLOAD_SUCCESS,"发布成功");

                        }
                        else {
                            MessageCenter.sendMessage(Event.SYS_LOADING_HIDE, null);
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REP_S_VIDEO_UPLOAD_FAIL, errormsg);
                        }
                    }
                }
            }
        });
        Map<String,Object> params = new HashMap<String, Object>();
        // The pattern keeps at least one integer digit and exactly two decimals, as used for the
        // size below.
        DecimalFormat df=new DecimalFormat("######0.00");
        params.put("classificationid",-1);
        params.put("videotopic",md.videotopic);
        params.put("videonameserdefined",md.descript);
        params.put("clientuserid",RP.User.user_id);
        params.put("videoproportion",md.videoproportion);
        params.put("video_playtime",md.video_playtime);
        File videoFile = new File(md.getVideo_path());
        // Size is sent in megabytes: a 5,242,880-byte file gives 5242880/1024/1024 = 5.0, sent as
        // "5.00".
        params.put("video_size",df.format(videoFile.length()/1024.0/1024.0));
        // tribe_ids is left out when tribeId holds the text "null".
        if(!md.tribeId.equals("null")){
            params.put("tribe_ids",md.tribeId);
        }
        // A non-empty cutpicname is used as the cover file; otherwise the thumbnail at
        // thumbnil_index is uploaded as the cover.
        if(!md.cutpicname.equals("")){
            hu.uploadVideoAndPostInThread("https://app.example/xpai_mobile/pages/action/video_upload.jsp", params,
                    "video_pic", "video_path", md.getContext(),videoFile , new File(md.cutpicname));
        }else{
            hu.uploadVideoAndPostInThread("https://app.example/xpai_mobile/pages/action/video_upload.jsp",  params,
                    "video_pic", "video_path", md.getContext(),videoFile , new File(md.getThumbnils()[md.thumbnil_index]));
        }
    }

    /**
     * 提交组队请求
     * map 请求参数
     * @param  map
     */
    public static void submitTeamApply(HashMap<String,Object> map) {
        HttpUtil hu= new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    final JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {

                            MessageCenter.sendMessage(Event.REQ_S_TEAM_APPLY_SUCESS,"");
                        } else {

                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REQ_S_TEAM_APPLY_FAILD, errormsg);
                        }
                    }
                }
            }
        });
        hu.postInThread("https://app.example/xpai_mobile/pages/team/field_team_apply.jsp", map);
    }

    /**
     * 获取热门话题列表
     */
    public static void getTopicList(){
        HttpUtil hu= new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    final JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            JSONArray arrays=jobj.getJSONArray("result");
                            List<MTopString> list = new ArrayList<>();
                            for(int i=0;i<arrays.size();i++){
                                list.add(arrays.getObject(i, MTopString.class));
                            }
                            MessageCenter.sendMessage(Event.REP_S_TOPICLIST_SUCCESS,list);
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.REP_S_TOPICLIST_FAIL, errormsg);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        hu.postInThread("https://app.example/xpai_mobile/pages/page/hot_topic.jsp", params);
    }

    /**
     * Requests the hot-label list with no parameters and delivers it as a List of MTag; a server
     * error is shown as a toast rather than a failure event.
     */
    public static void getTag() {
        HttpUtil hu= new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1) {
                    NLog.i(value);
                    final JSONObject jobj = JSON.parseObject(value);
                    if (jobj.containsKey("errorcode")) {
                        if (jobj.getIntValue("errorcode") == 99999) {
                            JSONArray arrays=jobj.getJSONArray("result");
                            Log.e("JSON",arrays.toString());
                            List<MTag> list = new ArrayList<>();
                            for(int i=0;i<arrays.size();i++){
                                list.add(arrays.getObject(i, MTag.class));
                            }
                            MessageCenter.sendMessage(Event.REP_S_TAGLIST_SUCCESS,list);
                        } else {
                            String errormsg = jobj.getString("errormsg");
                            MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                        }
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        hu.postInThread("https://app.example/xpai_mobile/pages/page/hot_label.jsp", params);
    }

    /**
     * Writes the draft to the local database through updateOrInsert on the calling thread; the
     * boolean t only decides whether listeners are notified, and they are notified even when
     * updateOrInsert returns null.
     */
    public static void saveDraftToLocal(final MDraft md,boolean t) {
        if(SQLO2.updateOrInsert(md)==null){
            Log.e("json","uuu2");
        }
        else {
            Log.e("json", "uuu3");
        }

        if (t) {
            MessageCenter.sendMessage(Event.REP_DRAFT_SAVE_LOCAL_SUCCESS, md);
        }
    }


    /**
     * 举报
     */
    public static void doReport(final MVideoInfo mv){
        HttpUtil hu = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    NLog.i(value);
                    try{
                        JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode")){
                            if (jobj.getIntValue("errorcode") == 99999){
                                String msg = jobj.getString("result");
                                // Both the success result and the error message are shown as
                                // toasts, so the caller gets no separate success event.
                                MessageCenter.sendMessage(Event.SYS_TOAST,msg);
                            }else {
                                String errormsg = jobj.getString("errormsg");
                                MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", RP.User.user_id);
        if(mv.dataid > 0){
            params.put("poid", mv.dataid);
        }else{
            params.put("poid", mv.getVideoid());
        }

        params.put("discusscontent","举报视频:"+mv.report);
        params.put("denounceto", mv.denounceto);

        hu.postInThread("https://app.example/xpai_mobile/pages/action/denounce.jsp", params);

    }


    /**
     * Likes or unlikes a comment: okorcancel is sent to the server and also, after a success,
     * picks the event, 1 for like and any other value for unlike.
     */
    public static void parise_cancleComment(final MComment mComment){

        HttpUtil hu = new HttpUtil(new HttpUtil.HttpCallBack() {
            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    NLog.i(value);
                    try{
                        JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode")){
                            if (jobj.getIntValue("errorcode") == 99999){
                                if(mComment.okorcancel == 1){
                                    MessageCenter.sendMessage(Event.REQ_COMMENT_PARISE_SUCCESS,null);
                                }else{
                                    MessageCenter.sendMessage(Event.REQ_COMMENT_UNPARISE_SUCCESS,null);
                                }
                            }else {
                                String errormsg = jobj.getString("errormsg");
                                MessageCenter.sendMessage(Event.SYS_TOAST, errormsg);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientuserid", RP.User.user_id);
        params.put("okorcancel", mComment.okorcancel);
        params.put("dataid", mComment.dataid);
        params.put("type",1);
        hu.postInThread("https://app.example/xpai_mobile/pages/action/discuss_dz.jsp", params);
    }



    /**
     * Records a share of the video to an outside channel named by mv.shareQudao; the reply is
     * parsed but no event is posted for any outcome.
     */
    public static void shareQudao(final MVideoInfo mv) {
        HttpUtil hu = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {
                try {
                    if (type == 1) {
                        NLog.i(value);
                        final JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode")) {
                            if (jobj.getIntValue("errorcode") != 99999) {
                                jobj.getString("errormsg");
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        if (RP.User.isLogin && RP.User.user_id > 0) {
            params.put("clientuserid", RP.User.user_id);
        } else {
            // Anonymous users are sent here as the string "-1", while getComment sends the number
            // -1.
            params.put("clientuserid", "-1");
        }
        params.put("poid", mv.getVideoid());
        params.put("relationtype", mv.shareQudao);
        params.put("potype", "video");
        hu.postInThread("https://app.example/xpai_mobile/pages/action/video_external_forward.jsp", params);
    }
    /**
     * Asks the Weibo short-URL API to shorten a long URL and posts the first short URL from the
     * reply's urls array.
     */
    public static void makeSinaShortUrl(String url) {
        HttpUtil hu = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {
                if (type == 1){
                    try{
                        NLog.i(value);
                        final JSONObject jobj = JSON.parseObject(value);
                        // A reply without a urls array or with an empty one throws here, is
                        // swallowed by the catch, and posts nothing.
                        String shortUrl = ((JSONObject)jobj.getJSONArray("urls").get(0)).getString("url_short");
                        MessageCenter.sendMessage(Event.REQ_SINA_SHORT_URL_SUCCESS, shortUrl);
                    }catch (Exception e){

                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url_long",url);
        params.put("source","YOUR_WEIBO_APP_KEY");
        hu.postSinawebThread("https://api.weibo.com/2/short_url/shorten.json", params);

    }
    /**
     * Asks the server whether a word is acceptable and posts the boolean result; a non-success
     * errorcode is reported as false on the same success event.
     */
    public static void sentStive(String word) {
        HttpUtil hu = new HttpUtil(new HttpUtil.HttpCallBack() {

            @Override
            public void onHttpReceive(int type, String value) {
                try {
                    if (type == 1) {
                        NLog.i(value);
                        final JSONObject jobj = JSON.parseObject(value);
                        if (jobj.containsKey("errorcode")) {
                            if (jobj.getIntValue("errorcode") == 99999) {
                               // If result is missing, unboxing the null Boolean throws, the catch
                               // swallows it, and no event is posted.
                               boolean is = jobj.getBoolean("result");
                               MessageCenter.sendMessage(Event.REQ_SENSTIVE_SUCCESS, is);
                            } else {
                                MessageCenter.sendMessage(Event.REQ_SENSTIVE_SUCCESS, false);
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("word",word );
        hu.postSinawebThread("https://app.example/xpai_mobile/pages/page/sensitive_words.jsp", params);
    }
}
