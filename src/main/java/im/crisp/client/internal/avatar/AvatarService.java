/*
 * Declares the operator and website avatar endpoints, relative to the image host. Each takes an
 * id, a pixel size and a long query value, and AvatarLoader calls them through its cached
 * instance.
 */
package im.crisp.client.internal.avatar;

import aw.f_2;
import aw.s_2;
import aw.t_2;

import st.c0_2;

/**
 * Avatar API definitions
 */
public interface AvatarService {
    @f_2("avatar/operator/{USER_ID}/{AVATAR_SIZE}/")
    yv.b_2<c0_2> getOperatorAvatar(@s_2("USER_ID") String userId, @s_2("AVATAR_SIZE") int avatarSize, @t_2("") long date);

    @f_2("avatar/website/{WEBSITE_ID}/{AVATAR_SIZE}/")
    yv.b_2<c0_2> getWebsiteAvatar(@s_2("WEBSITE_ID") String websiteId, @s_2("AVATAR_SIZE") int avatarSize, @t_2("") long date);
}
