package cn.uc.gamesdk;

/**
 * 游客账号绑定操作接口
 */
public interface IUCBindGuest {
}
