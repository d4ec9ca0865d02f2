#version 330 core
// Stand-in for Sodium's terrain fragment shader.

in vec4 v_Color;
out vec4 fragColor;

void main() {
    fragColor = v_Color;
}
