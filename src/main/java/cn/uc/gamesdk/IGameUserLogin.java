package cn.uc.gamesdk;

/**
 * 游戏老帐号登录接口
 */
public interface IGameUserLogin {
}
