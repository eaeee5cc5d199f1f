/**
 * 定数のインタフェース
 */
public interface PRConstant {
}
