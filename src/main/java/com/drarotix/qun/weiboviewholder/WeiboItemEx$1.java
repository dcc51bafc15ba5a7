package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

class WeiboItemEx$1 implements View.OnClickListener{
    WeiboItemEx.ExHolder holder;
    ImageView imageView;
    Context context;
    String dataString;
    WeiboItemEx.VoicePlayHandler playHandler;
    @Override
    public void onClick(View v) {
        // The holder must point at this item's icon before playback so the animation updates the
        // icon that was tapped.
        holder.voiceImage = imageView;
        // The movie argument is passed as an empty string; only dataString is used as the voice
        // file.
        WeiboItemEx.startVoice(context, holder,"", dataString,playHandler);
    }
}
