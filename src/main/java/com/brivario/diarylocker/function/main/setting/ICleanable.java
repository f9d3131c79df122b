/*
 * Marks objects that can release the resources they hold through cleanUp.
 */
package com.brivario.diarylocker.function.main.setting;

/**
 * 可释放所占资源的对象
 */
public interface ICleanable {
	void cleanUp();
}
